// Stand-in for Minecraft's FormattedCharSink: takes the characters of a text one by one.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    boolean m_6411_(int index, Style style, int codePoint);
}

// Stand-in for Minecraft's Style: how text is drawn; only the plain style.
package net.minecraft.network.chat;

public class Style {
    public static final Style f_131099_ = new Style();
}

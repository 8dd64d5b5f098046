// Stand-in for Minecraft's GuiGraphics: keeps what is drawn on the screen, for the console's record.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final int width, height;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() { return width; }
    public int m_280206_() { return height; }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight) {
        drawn.add("blit " + texture + " at " + x + "," + y + " size " + w + "x" + h);
    }

    public int m_280614_(Font font, net.minecraft.network.chat.Component text, int x, int y, int color, boolean shadow) {
        drawn.add("text \"" + text.getString() + "\" at " + x + "," + y);
        return x + text.getString().length() * 6;
    }
}

// Stand-in for Minecraft's GuiGraphics: keeps what is drawn on the screen (text and its place, textures, filled
// rectangles), for the console's record.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector3f;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private final int width, height;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int m_280182_() { return width; }
    public int m_280206_() { return height; }
    public PoseStack m_280168_() { return pose; }

    /** Where a point of the screen lands after the pose's transforms. */
    private String at(float x, float y) {
        Vector3f point = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return Math.round(point.x) + "," + Math.round(point.y);
    }

    /**
     * Only the texture, place and size are recorded here; the u, v and sheet size, which pick the
     * drawn region in the game's method, are ignored.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight) {
        drawn.add("blit " + texture + " at " + at(x, y) + " size " + w + "x" + h);
    }

    public void m_280398_(ResourceLocation texture, int x, int y, int z, float u, float v, int w, int h, int texWidth, int texHeight) {
        m_280163_(texture, x, y, u, v, w, h, texWidth, texHeight);
    }

    /** Forge's: the texture scaled to fit the box, keeping its proportions. */
    public void blitInscribed(ResourceLocation texture, int x, int y, int boxWidth, int boxHeight, int rectWidth, int rectHeight, boolean centerX, boolean centerY) {
        float scale = Math.min((float) boxWidth / rectWidth, (float) boxHeight / rectHeight);
        int w = Math.round(rectWidth * scale), h = Math.round(rectHeight * scale);
        m_280163_(texture, x + (centerX ? (boxWidth - w) / 2 : 0), y + (centerY ? (boxHeight - h) / 2 : 0), 0, 0, w, h, w, h);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        drawn.add("item " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " at " + at(x, y));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(String.format("fill %s to %s color %08X", at(x1, y1), at(x2, y2), color));
    }

    public void m_285795_(RenderType type, int x1, int y1, int x2, int y2, int z, int color) {
        m_280509_(x1, y1, x2, y2, color);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        return drawString(font, text, x, y, color, shadow);
    }

    /**
     * Colour, shadow and font are ignored here, so a null font still draws, while the game's
     * method renders the text through the font.
     */
    public int drawString(Font font, String text, float x, float y, int color, boolean shadow) {
        drawn.add("text \"" + text + "\" at " + at(x, y));
        return (int) x + text.length() * 6;
    }
}

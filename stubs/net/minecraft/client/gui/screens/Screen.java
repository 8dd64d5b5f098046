// Stand-in for Minecraft's Screen: a screen of the given size, drawn over the dirt background.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class Screen {
    protected final Component title;
    public int f_96543_, f_96544_;

    protected Screen(Component title) {
        this.title = title;
    }

    public void init(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderDirtBackground(graphics);
        graphics.m_280614_(null, title, f_96543_ / 2, 20, 0xFFFFFF, true);
    }

    /**
     * Clicks reach no widgets here and are never handled, while the game's screen passes them on
     * to its child widgets.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return false;
    }

    public void renderDirtBackground(GuiGraphics graphics) {
        graphics.m_280163_(new ResourceLocation("textures/gui/options_background.png"), 0, 0, 0, 0, f_96543_, f_96544_, 32, 32);
    }
}

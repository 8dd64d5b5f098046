// Stand-in for Minecraft's ReceivingLevelScreen: shown while the client waits for a level it moves into.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ReceivingLevelScreen extends Screen {
    public ReceivingLevelScreen() {
        super(Component.m_237115_("multiplayer.downloadingTerrain"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderDirtBackground(graphics);
        // The text starts at the middle; Minecraft's centers it there.
        graphics.m_280614_(null, title, f_96543_ / 2, f_96544_ / 2 - 50, 0xFFFFFF, true);
    }
}

// Stand-in for Minecraft's TitleScreen: the menu's background, the game's name and its buttons.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Minecraft"));
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderDirtBackground(graphics);
        graphics.m_280614_(null, title, f_96543_ / 2, 30, 0xFFFFFF, true);
        // Buttons are only drawn labels here, with no widgets behind them to click.
        String[] buttons = {"Singleplayer", "Multiplayer", "Mods", "Options...", "Quit Game"};
        for (int i = 0; i < buttons.length; i++) graphics.m_280056_(null, buttons[i], f_96543_ / 2 - 30, f_96544_ / 4 + 48 + 24 * i, 0xFFFFFF, true);
    }
}

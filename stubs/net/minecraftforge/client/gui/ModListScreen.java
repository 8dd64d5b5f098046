// Stand-in for Forge's mod list screen: the loaded mods on the left and, on the right, the panel of the selected one
// (its name, version and id, one line each); a click selects a mod or goes to the panel.
package net.minecraftforge.client.gui;

import com.mojang.blaze3d.vertex.Tesselator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.fml.ModList;

public class ModListScreen extends Screen {
    private static final int LIST_WIDTH = 120;
    private final List<String> mods = ModList.get().getMods();
    private InfoPanel panel;

    /**
     * The parent screen is ignored here; Forge's ModListScreen keeps it to return to when closed.
     */
    public ModListScreen(Screen parent) {
        super(Component.m_237115_("fml.menu.mods.title"));
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        panel = new InfoPanel(LIST_WIDTH + 12, width - LIST_WIDTH - 18);
        select(0);
    }

    private void select(int index) {
        String id = mods.get(index);
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String line : new String[]{ModList.get().displayName(id), "Version: " + ModList.get().version(id), "Mod ID: " + id}) {
            lines.add(FormattedCharSequence.m_13714_(line, Style.f_131099_));
        }
        panel.lines = lines;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderDirtBackground(graphics);
        for (int i = 0; i < mods.size(); i++) graphics.m_280056_(null, ModList.get().displayName(mods.get(i)), 6, 30 + 20 * i, 0xFFFFFF, true);
        panel.drawPanel(graphics, panel.left + panel.width, 30, Tesselator.m_85913_(), mouseX, mouseY);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseX < LIST_WIDTH && mouseY >= 30 && (mouseY - 30) / 20 < mods.size()) {
            select((int) (mouseY - 30) / 20);
            return true;
        }
        return panel.mouseClicked(mouseX, mouseY, button);
    }

    public class InfoPanel {
        public final int left, width;
        private List<FormattedCharSequence> lines = Collections.emptyList();

        InfoPanel(int left, int width) {
            this.left = left;
            this.width = width;
        }

        /**
         * entryRight, tess and the mouse position are ignored here, and each line loses its style:
         * it is copied out code point by code point and drawn as plain white text.
         */
        public void drawPanel(GuiGraphics guiGraphics, int entryRight, int relativeY, Tesselator tess, int mouseX, int mouseY) {
            for (FormattedCharSequence line : lines) {
                StringBuilder text = new StringBuilder();
                line.m_13731_((index, style, codePoint) -> {
                    text.appendCodePoint(codePoint);
                    return true;
                });
                guiGraphics.m_280056_(null, text.toString(), left + 4, relativeY, 0xFFFFFF, false);
                relativeY += 9;
            }
        }

        /**
         * Always false here; Forge's panel handles clicks on links in its text.
         */
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            return false;
        }
    }
}

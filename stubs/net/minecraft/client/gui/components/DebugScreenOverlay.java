// Stand-in for Minecraft's DebugScreenOverlay (F3): the game information lines on the left of the screen, without the
// positions when reduced debug info is on.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;

public class DebugScreenOverlay {
    private final Minecraft minecraft;

    public DebugScreenOverlay(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void render(GuiGraphics graphics) {
        List<String> lines = getGameInformation();
        for (int i = 0; i < lines.size(); i++) graphics.m_280056_(minecraft.f_91062_, lines.get(i), 2, 2 + 9 * i, 0xE0E0E0, false);
    }

    protected List<String> getGameInformation() {
        Entity camera = minecraft.m_91288_();
        // The fps, server, chunk, C and P lines are fixed text here, while the game's overlay
        // fills them with live figures.
        List<String> lines = new ArrayList<>(List.of("Minecraft 1.20.1 (stand-in)", "60 fps", "Integrated server", "C: 25 loaded",
                "E: " + minecraft.f_91073_.entities().size(), "P: 0", "Chunks[C]", "Chunks[S]", minecraft.f_91073_.m_46472_().m_135782_().toString(), ""));
        if (minecraft.m_91299_()) return lines;
        lines.add(String.format(Locale.ROOT, "XYZ: %.3f / %.5f / %.3f", camera.m_20185_(), camera.m_20186_(), camera.m_20189_()));
        lines.add(String.format(Locale.ROOT, "Block: %d %d %d", camera.m_20183_().m_123341_(), camera.m_20183_().m_123342_(), camera.m_20183_().m_123343_()));
        lines.add(String.format(Locale.ROOT, "Facing: yaw %.1f, pitch %.1f", camera.m_146908_(), camera.m_146909_()));
        return lines;
    }
}

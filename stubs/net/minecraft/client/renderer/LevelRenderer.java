// Stand-in for Minecraft's LevelRenderer.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    /** Packed sky and block light at a position: full light, as the stand-in keeps no light map. */
    public static int m_109541_(Level level, BlockPos pos) {
        return 0xF000F0;
    }
}

// Stand-in for Minecraft's LevelRenderer: builds again the sections whose blocks changed; its light is full.
package net.minecraft.client.renderer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    private final Set<BlockPos> dirtySections = new HashSet<>();

    /** The section holding a changed block is built again before the next frame. */
    public void blockChanged(BlockPos pos) {
        dirtySections.add(new BlockPos(pos.m_123341_() >> 4 << 4, pos.m_123342_() >> 4 << 4, pos.m_123343_() >> 4 << 4));
    }

    public void compileSections(ClientLevel level) {
        for (BlockPos origin : dirtySections) new ChunkRenderDispatcher.RenderChunk(origin).compile(level);
        dirtySections.clear();
    }

    /** Packed sky and block light at a position: full light, as the stand-in keeps no light map. */
    public static int m_109541_(Level level, BlockPos pos) {
        return 0xF000F0;
    }
}

// Stand-in for Minecraft's ChunkHolder: a chunk position being loaded.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

public class ChunkHolder {
    private final ChunkPos pos;

    public ChunkHolder(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos m_140092_() { return pos; }

    public interface ChunkLoadingFailure {
    }
}

// Stand-in for Minecraft's ChunkPos: the column of 16x16 blocks a position lies in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_, f_45579_;

    public ChunkPos(int x, int z) {
        f_45578_ = x;
        f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public long m_45588_() { return (long) f_45578_ & 0xFFFFFFFFL | ((long) f_45579_ & 0xFFFFFFFFL) << 32; }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChunkPos other && other.f_45578_ == f_45578_ && other.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        // Hashes the packed long; the game's ChunkPos mixes x and z by a formula of its own.
        return Long.hashCode(m_45588_());
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}

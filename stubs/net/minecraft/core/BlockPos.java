// Stand-in for Minecraft's BlockPos: an integer block position.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(BlockPos pos) {
        this(pos.x, pos.y, pos.z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }

    /**
     * Builds an eager list of separate immutable positions, where the game's version yields one
     * mutable position that it reuses on each step.
     */
    public static Iterable<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        List<BlockPos> all = new ArrayList<>();
        for (int x = Math.min(a.x, b.x); x <= Math.max(a.x, b.x); x++)
            for (int y = Math.min(a.y, b.y); y <= Math.max(a.y, b.y); y++)
                for (int z = Math.min(a.z, b.z); z <= Math.max(a.z, b.z); z++) all.add(new BlockPos(x, y, z));
        return all;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_5484_(Direction direction, int n) { return m_7918_(direction.m_122429_() * n, direction.m_122430_() * n, direction.m_122431_() * n); }
    public BlockPos m_121945_(Direction direction) { return m_5484_(direction, 1); }
    public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BlockPos other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /**
     * Prints the bare "x, y, z" text, while the game's BlockPos prints its coordinates with field
     * names.
     */
    @Override
    public String toString() {
        return x + ", " + y + ", " + z;
    }
}

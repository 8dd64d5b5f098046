// Stand-in for Minecraft's Heightmap: the highest non-air block of each column of a chunk.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE
    }
}

// Stand-in for Minecraft's DimensionType: the build height range of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(int f_156647_, int f_156648_) {
}

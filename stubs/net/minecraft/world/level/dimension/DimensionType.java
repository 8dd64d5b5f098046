// Stand-in for Minecraft's DimensionType: the build height range of a dimension.
package net.minecraft.world.level.dimension;

public class DimensionType {
    public final int f_156647_;
    public final int f_156648_;

    public DimensionType(int minY, int height) {
        f_156647_ = minY;
        f_156648_ = height;
    }
}

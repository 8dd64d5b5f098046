// Stand-in for Minecraft's BlockHitResult: the clicked block and face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final Vec3 location;
    private final Direction direction;
    private final BlockPos pos;

    /**
     * The inside flag is dropped, unlike Minecraft, which keeps it for isInside.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this.location = location;
        this.direction = direction;
        this.pos = pos;
    }

    public Direction m_82434_() { return direction; }
    public BlockPos m_82425_() { return pos; }
}

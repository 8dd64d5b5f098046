// Stand-in for Minecraft's FlowingFluid: on each fluid tick a fluid flows down into air, or else spreads sideways
// into air one amount less, until the amount is spent.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;

public class FlowingFluid extends Fluid {
    public LiquidBlock block;

    public void tick(Level level, BlockPos pos, FluidState state) {
        BlockPos below = pos.m_7495_();
        if (level.m_8055_(below).m_60795_()) {
            // Falling fluid gets amount 7 here; Minecraft gives falling fluid amount 8.
            level.m_7731_(below, block.withAmount(7), 3);
            return;
        }
        if (state.m_76186_() <= 1) return;
        for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            BlockPos side = pos.m_121945_(direction);
            if (level.m_8055_(side).m_60795_()) level.m_7731_(side, block.withAmount(state.m_76186_() - 1), 3);
        }
    }
}

// Stand-in for Minecraft's LiquidBlock: a block of fluid; level 0 is a source, 8 minus level its amount.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    /**
     * Levels 0 to 7 only; the game's level property runs 0 to 15, with 8 and up for falling fluid.
     */
    public static final IntegerProperty f_54688_ = IntegerProperty.m_61631_("level", 0, 7);
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
        fluid.block = this;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54688_);
    }

    public FluidState fluidState(BlockState state) {
        return new FluidState(fluid, 8 - state.m_61143_(f_54688_));
    }

    public BlockState withAmount(int amount) {
        return m_49966_().m_61124_(f_54688_, 8 - amount);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // Fixed 5 ticks, without the game's lava-meets-water check first.
        if (level instanceof ServerLevel server) server.scheduleFluidTick(pos, fluid, 5);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (level instanceof ServerLevel server) server.scheduleFluidTick(pos, fluid, 5);
    }
}

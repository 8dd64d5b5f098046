// Stand-in for Minecraft's FallingBlock: a block that falls, two ticks after it is placed or changed beside, when the
// block below it is free.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        if (level instanceof ServerLevel server) server.m_186460_(pos, this, 2);
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        if (level instanceof ServerLevel server) server.m_186460_(pos, this, 2);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        tick(state, level, pos, random);
    }

    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A block on the bottom layer never falls here; Minecraft only needs y at or above the
        // bottom.
        if (isFree(level.m_8055_(pos.m_7495_())) && pos.m_123342_() - 1 >= level.m_141937_()) {
            m_6788_(FallingBlockEntity.m_201971_(level, pos, state));
        }
    }

    protected void m_6788_(FallingBlockEntity entity) {
    }

    /** Where the client shows dust falling from a block that could fall. */
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (isFree(level.m_8055_(pos.m_7495_()))) level.particles++;
    }

    public static boolean isFree(BlockState state) {
        return state.m_60795_() || state.m_204336_(BlockTags.f_13076_) || state.m_278721_() || state.m_247087_();
    }
}

// Stand-in for Minecraft's BlockBehaviour: a block's properties and the hooks a level calls on it.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final SoundType f_60446_;
    public final boolean canOcclude;
    public final float destroyTime, explosionResistance;
    public final ToIntFunction<BlockState> lightEmission;

    protected BlockBehaviour(Properties properties) {
        f_60446_ = properties.sound;
        canOcclude = properties.canOcclude;
        destroyTime = properties.destroyTime;
        explosionResistance = properties.explosionResistance;
        lightEmission = properties.lightEmission;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (state.m_155947_() && !newState.m_60713_(state.m_60734_())) level.removeBlockEntity(pos);
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        // Only the occlusion flag decides here; the game lets skylight through a state whose shape
        // is not a full block and holds no fluid.
        return !canOcclude;
    }

    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) {
        // Gives 15 or 0 here; the game gives 15 to a solid-rendering state, else 0 if skylight
        // passes, else 1.
        return canOcclude ? 15 : 0;
    }

    public static class Properties {
        SoundType sound = SoundType.f_56742_;
        boolean canOcclude = true;
        float destroyTime, explosionResistance;
        ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        public Properties m_60955_() {
            canOcclude = false;
            return this;
        }
    }
}

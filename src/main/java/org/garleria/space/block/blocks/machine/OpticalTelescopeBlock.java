/*
 * Defines a telescope block with one fixed outline and a FACING value taken from ctx.m_8125_() at
 * placement. Its entity gets upDateRotate right after construction. Using the block writes a
 * marker tag with the block's position into the player's persistent data and then passes. On the
 * server, removal calls the entity's m_7651_.
 */
package org.garleria.space.block.blocks.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.garleria.space.block.block_entities.machine.OpticalTelescopeBlockEntity;

public class OpticalTelescopeBlock extends Block implements EntityBlock {
    public OpticalTelescopeBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5f, 5.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60953_((state) -> 8)
                .m_60955_()
        );
    }

    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        OpticalTelescopeBlockEntity opticalTelescopeBlockEntity = new OpticalTelescopeBlockEntity(pPos, pState);
        // upDateRotate runs as soon as the entity is built, before the caller receives it.
        opticalTelescopeBlockEntity.upDateRotate();
        return opticalTelescopeBlockEntity;
    }

    /**
     * A single box, 8 wide in x and z and 28 tall (4 + 24), reaching 12 above the full height of
     * 16. The same shape is returned for every state and position.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(4, 0, 4, 12, 4 + 24, 12);
    @SuppressWarnings("deprecation")
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_());
    }
    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // This runs on both sides and for any held item, and each use replaces the whole
        // optical_telescope_use tag, so only the latest position is kept.
        CompoundTag data = new CompoundTag();
        data.m_128379_("using", true);
        // The position is stored as the single long value returned by m_121878_.
        data.m_128356_("pos", pPos.m_121878_());
        pPlayer.getPersistentData().m_128365_("optical_telescope_use", data);
        // PASS is returned even after recording, so the interaction carries on with the held item,
        // and nothing in this class reads the tag back.
        return InteractionResult.PASS;
    }


    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        // On the server, the entity's m_7651_ runs before the super call, for any new state.
        if(level.m_7702_(pos) instanceof OpticalTelescopeBlockEntity opticalTelescopeBlockEntity){
            opticalTelescopeBlockEntity.m_7651_();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}

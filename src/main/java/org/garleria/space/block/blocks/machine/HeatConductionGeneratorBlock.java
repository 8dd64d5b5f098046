/*
 * Defines a directional machine block backed by a HeatConductionGeneratorBlockEntity. FACING is
 * set from the placement context, and an interaction on the side where f_46443_ is false reports
 * SUCCESS only when that entity is present. On the server, the entity's m_7651_ is called when
 * this block gives way to a different one.
 */
package org.garleria.space.block.blocks.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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

import org.garleria.space.block.block_entities.machine.HeatConductionGeneratorBlockEntity;

public class HeatConductionGeneratorBlock extends Block implements EntityBlock {
    public HeatConductionGeneratorBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5f, 5.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60953_((state) -> 8)
                .m_60955_()
        );
    }

    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new HeatConductionGeneratorBlockEntity(pPos, pState);
    }

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // FACING must be registered in the state definition, or giving it a value at placement
        // would throw.
        pBuilder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        return this.m_49966_().m_61124_(FACING, pContext.m_7820_());
    }

    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // While f_46443_ is true, the call passes before the entity is looked up.
        if(pLevel.f_46443_) return InteractionResult.PASS;
        BlockEntity blockEntity = pLevel.m_7702_(pPos);
        if(blockEntity instanceof HeatConductionGeneratorBlockEntity heatConductionGeneratorBlockEntity){
            // No work is done here. The result only reports that the entity exists, and a position
            // without it gives PASS.
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        // Changing to another state of this same block keeps the entity, and only a new state of a
        // different block leads to m_7651_.
        if(!newState.m_60713_(this) && level.m_7702_(pos) instanceof HeatConductionGeneratorBlockEntity heatConductionGeneratorBlockEntity){
            heatConductionGeneratorBlockEntity.m_7651_();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}

/*
 * Defines a solar panel block with FACING and GROUNDING state properties, backed by a
 * SolarPanelBlockEntity. On a server level it drives the entity through a chain of block ticks
 * scheduled one game tick apart: m_6807_ schedules the first, and each m_213897_ schedules the
 * next before calling the entity's tick. When the position stops holding this block on the server,
 * m_6810_ calls m_7651_ on the entity before the superclass handling.
 */
package org.garleria.space.block.blocks.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.garleria.space.block.block_entities.machine.SolarPanelBlockEntity;

public class SolarPanelBlock extends Block implements EntityBlock {

    public SolarPanelBlock(){
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5F, 5.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60953_(state -> 3)
                .m_60955_()
        );
    }
    @Override
    public BlockEntity m_142194_(BlockPos blockPos, BlockState blockState) {
        return new SolarPanelBlockEntity(blockPos,blockState);
    }

    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty GROUNDING = BooleanProperty.m_61465_("grounding");

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
        builder.m_61104_(GROUNDING);
    }
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // FACING comes from the context's m_43719_ direction. GROUNDING keeps the default state's
        // value, since nothing here sets it.
        return m_49966_().m_61124_(FACING,(context.m_43719_()));
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // The first block tick; each tick schedules the next.
        if (level instanceof ServerLevel server) server.m_186460_(pos, this, 1);
    }

    @Override
    public void m_6810_(BlockState blockState, Level level, BlockPos blockPos, BlockState newState, boolean isMoving) {
        if (!(level instanceof ServerLevel)) {
            return;
        }

        // The newState check skips m_7651_ while the position still holds this block, for example
        // when only FACING or GROUNDING changes.
        if (!newState.m_60713_(this) && level.m_7702_(blockPos) instanceof SolarPanelBlockEntity solarPanelBlockEntity){
            solarPanelBlockEntity.m_7651_();
        }

        super.m_6810_(blockState,level,blockPos,newState,isMoving);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel server, BlockPos blockPos, RandomSource random) {
        // The next tick is scheduled before the entity lookup, so the chain continues even when no
        // SolarPanelBlockEntity is found and no tick runs.
        server.m_186460_(blockPos,this,1);
        if (server.m_7702_(blockPos) instanceof SolarPanelBlockEntity solarPanelBlockEntity){
            solarPanelBlockEntity.tick();
        }
    }

}

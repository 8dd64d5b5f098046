/*
 * Defines a machine block whose ModularBlockBlockEntity takes items on the face the player
 * targets. Where f_46443_ is false, a held screwdriver calls ScrewdriverCheck for the hit face and
 * always succeeds. Any other held item goes to putItem, and one item is taken from the stack when
 * that returns SUCCESS, unless pPlayer.m_7500_() is true. On the server, the entity's m_7651_ runs
 * on removal.
 */
package org.garleria.space.block.blocks.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.garleria.space.block.block_entities.machine.ModularBlockBlockEntity;
import org.garleria.space.item.SpaceModItems;

public class ModularBlockBlock extends Block implements EntityBlock {
    public ModularBlockBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5f, 5.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60953_((state) -> 8)
                .m_60955_()
        );
    }

    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new ModularBlockBlockEntity(pPos, pState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public InteractionResult m_6227_(BlockState state, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // While f_46443_ is true, nothing happens and the call passes.
        if(pLevel.f_46443_) return InteractionResult.PASS;
        BlockEntity blockEntity = pLevel.m_7702_(pPos);
        if(blockEntity instanceof ModularBlockBlockEntity modularBlockBlockEntity){
            // The screwdriver check comes first, so a screwdriver is never handed to putItem.
            if(pPlayer.m_21120_(pHand).m_150930_(SpaceModItems.screwdriver.get())){
                modularBlockBlockEntity.ScrewdriverCheck(pPlayer, pHit.m_82434_());
                return InteractionResult.SUCCESS;
            }
            InteractionResult result = modularBlockBlockEntity.putItem(pPlayer, pHit.m_82434_(), pHand);
            // The stack shrinks only after putItem reports SUCCESS; any other result leaves it
            // untouched and is returned as it is.
            if(result == InteractionResult.SUCCESS && !pPlayer.m_7500_()){
                pPlayer.m_21120_(pHand).m_41774_(1);
            }
            return result;
        }
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        if (!(level instanceof ServerLevel)) {
            return;
        }
        // No newState check is made here, so m_7651_ runs on every server-side call, whatever the
        // new state is.
        if(level.m_7702_(pos) instanceof ModularBlockBlockEntity modularBlockBlockEntity){
            modularBlockBlockEntity.m_7651_();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

}

/*
 * Replaces FallingBlock's scheduled tick so that a block turns into a falling entity only outside
 * space worlds. It also forces the first isFree result in animateTick to false inside space
 * worlds. The animateTick HEAD hook stores the level in a field, and the later isFree hook in the
 * same call reads it. The field lives on the block object, so it holds whichever level called
 * animateTick most recently.
 */
package org.garleria.space.mixin.common.game.block;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.garleria.space.util.classes.SpaceWorld;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FallingBlock.class)
public abstract class MixinFallingBlock {
    @Shadow protected abstract void m_6788_(FallingBlockEntity entity);

    @Inject(
            method = "tick",
            at = @At("HEAD"),
            cancellable = true
    )
    private void replaceTickLogic(BlockState state, ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        BlockState underBlock = level.m_8055_(pos.m_7495_());
        // Any one of the four checks on the state below the block is enough to allow a fall.
        boolean canFall = underBlock.m_60795_()
                || underBlock.m_204336_(BlockTags.f_13076_)
                || underBlock.m_278721_()
                || underBlock.m_247087_();

        // A null result means the level is not a space world; only then may the block fall.
        boolean noSpaceWorld = SpaceWorld.getSpaceWorldServer(level) == null;
        // The position one below must not lie under m_141937_(), so a block at the lowest row
        // stays put.
        boolean aboveMinHeight = pos.m_123342_() - 1 >= level.m_141937_();

        if (canFall && noSpaceWorld && aboveMinHeight) {
            // The new entity is passed to the block's own m_6788_ hook before the original tick is
            // cancelled.
            FallingBlockEntity fallingEntity = FallingBlockEntity.m_201971_(level, pos, state);
            m_6788_(fallingEntity);
        }
        // Always replace the vanilla logic, otherwise blocks would still fall in space worlds
        ci.cancel();
    }

    /**
     * Null until animateTick has run once.
     */
    private Level CapturedLevel;

    @Inject(method = "animateTick", at = @At("HEAD"))
    private void captureLevel(BlockState state, Level level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        CapturedLevel = level;
    }

    @ModifyExpressionValue(
            method = "animateTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/FallingBlock;isFree(Lnet/minecraft/world/level/block/state/BlockState;)Z",
                    ordinal = 0
            )
    )
    private boolean modifyIsFreeResult(boolean original) {
        // With no level captured yet, the original result is kept.
        if (CapturedLevel != null && SpaceWorld.getSpaceWorldServer(CapturedLevel) != null) {
            return false;
        }
        return original;
    }
}

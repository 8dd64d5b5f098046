/*
 * Cancels fluid ticks in any level for which SpaceWorld.getSpaceWorldServer returns non-null, so
 * fluids there do not spread; in all other levels the vanilla tick runs unchanged.
 */
package org.garleria.space.mixin.common.game.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

import org.garleria.space.util.classes.SpaceWorld;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FlowingFluid.class)
public class MixinFlowingFluid {

    @Inject(
            method = "tick",
            at = @At("HEAD"),
            cancellable = true
    )
    private void disableFlow(Level level, BlockPos pos, FluidState state, CallbackInfo ci) {
        // The check runs at HEAD, so none of the tick's flow logic executes in such a level.
        if (SpaceWorld.getSpaceWorldServer(level) != null) {
            ci.cancel();
        }
    }
}

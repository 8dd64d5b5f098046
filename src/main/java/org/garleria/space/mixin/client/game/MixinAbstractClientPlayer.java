/*
 * Changes the field-of-view factor in client players' getFieldOfViewModifier, so that zoom is much
 * stronger.
 */
package org.garleria.space.mixin.client.game;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(AbstractClientPlayer.class)
public abstract class MixinAbstractClientPlayer {
    /**
     * Every 0.1f float constant in getFieldOfViewModifier is replaced by 0.0005f, and a smaller
     * factor gives a narrower view.
     */
    @ModifyConstant(
            method = "getFieldOfViewModifier",
            constant = @Constant(floatValue = 0.1f)
    )
    private float modifySpyglassZoom(float constant) {
        return 0.0005f;
    }
}

/*
 * Stops the level-receiving screen from drawing anything by cancelling its render method before
 * any of its own code runs.
 */
package org.garleria.space.mixin.client.renderer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ReceivingLevelScreen.class)
public class MixinReceivingLevelScreen {
    @Inject(
            method = "render",
            at = @At("HEAD"),
            cancellable = true
    )
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // Cancelling at HEAD skips the entire original body, and a void target needs no return
        // value to be set.
        ci.cancel();
    }
}

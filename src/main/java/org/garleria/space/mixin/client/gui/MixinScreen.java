/*
 * Replaces the screen's dirt background with a custom one: an injection at the head of
 * renderDirtBackground calls BackGroundScreenRender.render() and then cancels the call.
 */
package org.garleria.space.mixin.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;

import org.garleria.space.client.gui.BackGroundScreenRender;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public class MixinScreen {
    @Shadow
    public int f_96543_;
    @Shadow
    public int f_96544_;

    @Inject(method = "renderDirtBackground", at = @At("HEAD"), cancellable = true)
    private void renderDirtSpaceBackground(GuiGraphics pGuiGraphics, CallbackInfo ci) {
        BackGroundScreenRender.render();
        // The injection sits at the method head, so cancelling here skips the whole vanilla body
        // and nothing of the vanilla background is drawn.
        ci.cancel();
    }
}

/*
 * Changes GameRenderer's field of view handling, far depth and level projection. tickFov is
 * replaced outright: each tick it moves f_109066_ halfway toward the camera player's target, keeps
 * the previous value in f_109067_ and caps the result at 1.5. While no level is loaded, getFov
 * overwrites f_109067_ with its computed FOV in radians before interpolating. getDepthFar always
 * returns four times SpaceRenderMainline.FarCompress. Before the first resetProjectionMatrix call
 * in renderLevel, a separate projection matrix is built and copied into
 * SpaceRenderMainline.ProjectionMatrix. That projection takes m_172790_(), the overridden far
 * depth, as one of its bounds.
 */
package org.garleria.space.mixin.client.renderer;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;

import org.garleria.space.client.render.SpaceRenderMainline;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GameRenderer.class)
public abstract class MixinGameRenderer {
    @Shadow @Final Minecraft f_109059_;
    @Shadow private float f_109066_;
    @Shadow private float f_109067_;
    @Shadow private float f_109077_;
    @Shadow private float f_109078_;
    @Shadow private float f_109079_;
    @Shadow @Final private LightTexture f_109074_;
    @Shadow @Final private Camera f_109054_;
    @Shadow private int f_109065_;
    @Shadow private float f_109062_;
    @Shadow private boolean f_109070_;

    @Shadow public abstract float m_172790_();

    @Inject(method = "tickFov", at = @At("HEAD"), cancellable = true)
    private void injectTickFov(CallbackInfo ci){
        // The target stays 1.0 whenever the camera entity is not an AbstractClientPlayer,
        // including when it is null, since instanceof is false for null.
        float targetFov = 1.0F;
        if (this.f_109059_.m_91288_() instanceof AbstractClientPlayer abstractclientplayer) {
            targetFov = abstractclientplayer.m_108565_();
        }
        // f_109067_ receives the value from before this tick's step.
        this.f_109067_ = this.f_109066_;
        // Each tick closes half the remaining gap: from 1.0 toward a target of 1.2 the value goes
        // to 1.1, then 1.15, then 1.175.
        this.f_109066_ += (targetFov - this.f_109066_) * 0.5F;
        // There is no lower bound, so a small target pulls the value all the way down toward that
        // target.
        if (this.f_109066_ > 1.5F) {
            this.f_109066_ = 1.5F;
        }
        // Cancelling at the head means none of the vanilla tickFov body runs.
        ci.cancel();
    }

    @Inject(method = "getFov", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/Mth;lerp(FFF)F"))
    private void injectFov(Camera pActiveRenderInfo, float pPartialTicks, boolean pUseFOVSetting, CallbackInfoReturnable<Double> cir, @Local(ordinal = 0) double ActualFov){
        // The first double local is taken as the computed FOV; for example, 70 degrees becomes
        // about 1.2217 radians. With a level loaded, f_109067_ keeps what tickFov wrote.
        if(Minecraft.m_91087_().f_91073_ == null){
            this.f_109067_ = (float)Math.toRadians(ActualFov);
        }
    }

    @Shadow public abstract void m_109087_(float pPartialTicks);

    @Shadow protected abstract void m_109117_(PoseStack poseStack, float partialTicks);

    @Shadow protected abstract void m_109138_(PoseStack poseStack, float partialTicks);

    @Shadow protected abstract boolean m_109158_();

    @Shadow public abstract Matrix4f m_253088_(double pFovY);

    @Shadow protected abstract void m_109120_(PoseStack poseStack, Camera camera, float partialTicks);

    @Shadow public abstract double m_109141_(Camera camera, float partialTicks, boolean useFovSetting);

    @Shadow public abstract void m_252879_(Matrix4f pProjectionMatrix);

    @ModifyReturnValue(method = "getDepthFar", at = @At("RETURN"))
    private float modifyDepthFar(float original){
        // The vanilla far depth is discarded; for example, a FarCompress of 1000 gives 4000, and
        // the double product is narrowed to float.
        return (float) ( SpaceRenderMainline.FarCompress * 4);
    }

    @Inject(method = "renderLevel", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/renderer/GameRenderer;resetProjectionMatrix(Lorg/joml/Matrix4f;)V", ordinal = 0))
    public void renderLevel(float pPartialTicks, long pFinishTimeNano, PoseStack pPoseStack, CallbackInfo ci, @Local(ordinal = 2) float fovFactor) {
        PoseStack projectionStack = new PoseStack();
        projectionStack.m_85850_().m_252922_().identity();
        // The zoom offset and scale come with the projection below.
        projectionStack.m_85850_().m_252922_().mul(space$getProjectionMatrixZ(m_109141_(f_109054_, pPartialTicks, true)));
        // m_109117_ always, and m_109138_ only when the option's m_231551_() is true, act on
        // projectionStack after the projection was multiplied in, so their transforms compose onto
        // it.
        this.m_109117_(projectionStack, pPartialTicks);
        if (this.f_109059_.f_91066_.m_231830_().m_231551_()) {
            this.m_109138_(projectionStack, pPartialTicks);
        }
        if (fovFactor > 0.0F) {
            // The angle advances 7 units per tick when the local player has that effect, and 20
            // otherwise.
            int speed = this.f_109059_.f_91074_.m_21023_(MobEffects.f_19604_) ? 7 : 20;
            // For fovFactor 1: 5/6 - 0.04 ≈ 0.7933, which squared gives ≈ 0.6294, so x is later
            // scaled by about 1.589.
            float scale = 5.0F / (fovFactor * fovFactor + 5.0F) - fovFactor * 0.04F;
            scale *= scale;
            Axis axis = Axis.m_253057_(new Vector3f(0.0F, Mth.f_13994_ / 2.0F, Mth.f_13994_ / 2.0F));
            // Rotating by the angle, scaling x and rotating back by its negation scales along an
            // axis that turns over time. Adding partial ticks to the tick count keeps the turn
            // smooth between ticks.
            projectionStack.m_252781_(axis.m_252977_((this.f_109065_ + pPartialTicks) * speed));
            projectionStack.m_85841_(1.0F / scale, 1.0F, 1.0F);
            float angle = -(this.f_109065_ + pPartialTicks) * speed;
            projectionStack.m_252781_(axis.m_252977_(angle));
        }
        // set copies the values into the shared static matrix, so anyone holding that matrix
        // object sees this frame's projection.
        SpaceRenderMainline.ProjectionMatrix.set(projectionStack.m_85850_().m_252922_());
    }

    @Unique
    public Matrix4f space$getProjectionMatrixZ(double fov) {
        PoseStack posestack = new PoseStack();
        posestack.m_85850_().m_252922_().identity();
        // At a zoom of exactly 1 both steps are skipped; a zoom of 2 translates by (f_109078_,
        // -f_109079_) and then doubles x and y.
        if (this.f_109077_ != 1.0F) {
            posestack.m_252880_(this.f_109078_, -this.f_109079_, 0.0F);
            posestack.m_85841_(this.f_109077_, this.f_109077_, 1.0F);
        }
        // Degrees are converted with a float factor, so 70 becomes about 1.2217; the aspect ratio
        // is the quotient of the two window values, for example 1920/1080 ≈ 1.778.
        posestack.m_85850_().m_252922_().mul(new Matrix4f().setPerspective((float)(fov * ((float)Math.PI / 180F)), (float)this.f_109059_.m_91268_().m_85441_() / (float)this.f_109059_.m_91268_().m_85442_(), this.m_172790_(), 0.05F));
        return posestack.m_85850_().m_252922_();
    }

}

/*
 * Lets post-processing target entries carry a scale factor that is applied on window resizes. The
 * parseTargetNode injection cancels the vanilla body at its Map.containsKey call and creates the
 * target itself, registering it by name. A screen-sized target also goes into the vanilla resize
 * list. A target of any other size that gives a scale key is stored in ScaleSizedTargets with its
 * factor. After the vanilla resize returns, each stored target is resized to the new screen size
 * times its factor.
 */
package org.garleria.space.mixin.client.renderer;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.util.GsonHelper;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PostChain.class)
public abstract class MixinPostChain {
    @Shadow private int f_110013_;
    @Shadow private int f_110014_;
    @Shadow public abstract void m_110038_(String name, int width, int height);
    @Final @Shadow private RenderTarget f_110006_;
    /**
     * Keyed by the target object, so each target holds exactly one factor.
     */
    @Unique private final Map<RenderTarget, Float> ScaleSizedTargets = new HashMap<>();
    @Final @Shadow private Map<String, RenderTarget> f_110010_ = Maps.newHashMap();
    @Final @Shadow private List<RenderTarget> f_110011_ = Lists.newArrayList();

    @Inject(method = "parseTargetNode", at=@At(value = "INVOKE", target = "Ljava/util/Map;containsKey(Ljava/lang/Object;)Z"), cancellable = true)
    private void parseTargetNode(JsonElement json, CallbackInfo ci, @Local(name = "i") int width, @Local(name = "j") int height, @Local String name, @Local JsonObject jsonObject){
        ci.cancel();
        // Defaults to 1.0, but that default is never stored, because only entries that have a
        // scale key are tracked below.
        float scale = GsonHelper.m_13820_(jsonObject, "scale", 1.0F);
        RenderTarget renderTarget = new TextureTarget(width, height, true, Minecraft.f_91002_);
        renderTarget.m_83931_(0.0F, 0.0F, 0.0F, 0.0F);
        // The new target gets a stencil only when f_110006_ has one enabled.
        if(f_110006_.isStencilEnabled()) renderTarget.enableStencil();
        this.f_110010_.put(name, renderTarget);
        // Screen-sized targets stay in the vanilla resize list. Other sizes are tracked with their
        // scale factor instead, when they give one; without it they keep their fixed size.
        if (width == this.f_110013_ && height == this.f_110014_) {
            this.f_110011_.add(renderTarget);
        }else if (jsonObject.has("scale")) {
            // Targets of custom size are resized by their scale factor
            this.ScaleSizedTargets.put(renderTarget, scale);
        }
    }

    @Inject(method = "resize", at = @At("RETURN"))
    public void resize(int pWidth, int pHeight, CallbackInfo ci){
        for (RenderTarget rendertarget : ScaleSizedTargets.keySet()) {
            // Sizes are truncated toward zero: a scale of 0.5 at 1921 x 1080 gives 960 x 540.
            rendertarget.m_83941_((int)(pWidth * ScaleSizedTargets.get(rendertarget)), (int)(pHeight * ScaleSizedTargets.get(rendertarget)), Minecraft.f_91002_);
        }
    }


}

package org.garleria.space.mixin.client.renderer;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.renderer.culling.Frustum;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a jump along the view direction to each step of the camera-cube offset.
 */
@Mixin(Frustum.class)
public abstract class MixinFrustum {
    @Shadow private double f_112996_;
    @Shadow private double f_112997_;
    @Shadow private double f_112998_;
    @Shadow private Vector4f f_194438_;
    @Shadow private final FrustumIntersection f_252531_ = new FrustumIntersection();
    @Shadow private final Matrix4f f_252406_ = new Matrix4f();

    @Inject(method = "offsetToFullyIncludeCameraCube", at = @At(value = "INVOKE", target = "Lorg/joml/FrustumIntersection;intersectAab(FFFFFF)I", shift = At.Shift.AFTER), cancellable = true)
    private void offsetToFullyIncludeCameraCube(int pRadius, CallbackInfoReturnable<Frustum> cir,
                                                @Local(name = "d0") double d0,
                                                @Local(name = "d1") double d1,
                                                @Local(name = "d2") double d2,
                                                @Local(name = "d3") double d3,
                                                @Local(name = "d4") double d4,
                                                @Local(name = "d5") double d5) {

        // Move the camera along the view direction in one step (ray/box slab test) instead of iterating
        double vx = this.f_194438_.x();
        double vy = this.f_194438_.y();
        double vz = this.f_194438_.z();
        // Near-zero direction components are clamped to 1e-12 so the slab divisions below stay
        // finite.
        if (org.joml.Math.abs(vx) < 1e-12) vx = 1e-12;
        if (org.joml.Math.abs(vy) < 1e-12) vy = 1e-12;
        if (org.joml.Math.abs(vz) < 1e-12) vz = 1e-12;

        // Each pair gives the ray parameters where the view ray enters and leaves one axis slab of
        // the cube.
        double tx1 = (d0 - this.f_112996_) / vx;
        double tx2 = (d3 - this.f_112996_) / vx;
        double ty1 = (d1 - this.f_112997_) / vy;
        double ty2 = (d4 - this.f_112997_) / vy;
        double tz1 = (d2 - this.f_112998_) / vz;
        double tz2 = (d5 - this.f_112998_) / vz;

        // The latest entry and earliest exit across the three slabs bound the ray segment inside
        // the box.
        double tmin = org.joml.Math.max(
                org.joml.Math.min(tx1, tx2),
                org.joml.Math.max(
                        org.joml.Math.min(ty1, ty2),
                        org.joml.Math.min(tz1, tz2)
                )
        );
        double tmax = org.joml.Math.min(
                org.joml.Math.max(tx1, tx2),
                org.joml.Math.min(
                        org.joml.Math.max(ty1, ty2),
                        org.joml.Math.max(tz1, tz2)
                )
        );

        // A result of -2 means the box is fully inside the frustum, so the camera stays where it is.
        int res = this.f_252531_.intersectAab(
                (float)(d0 - this.f_112996_), (float)(d1 - this.f_112997_), (float)(d2 - this.f_112998_),
                (float)(d3 - this.f_112996_), (float)(d4 - this.f_112997_), (float)(d5 - this.f_112998_)
        );

        // While the box is not inside, the camera jumps back by as far as the ray crosses the box
        // ahead of it, and the vanilla loop steps on from there until the box is inside.
        if (res != -2 && tmax >= tmin && tmax > 0) {
            this.f_112996_ -= vx * tmax;
            this.f_112997_ -= vy * tmax;
            this.f_112998_ -= vz * tmax;
        } else if (res == -2) {
            cir.setReturnValue((Frustum) (Object) this);
            cir.cancel();
        }
    }

    /**
     * Builds the planes from the shared matrix field with m23 nudged by 1e-6; only m23 is written
     * here, so the other entries are whatever that field already holds.
     */
    @WrapOperation(method = "calculateFrustum", at = @At(value = "INVOKE", target = "Lorg/joml/FrustumIntersection;set(Lorg/joml/Matrix4fc;)Lorg/joml/FrustumIntersection;"))
    private FrustumIntersection fixIntersection(FrustumIntersection instance, Matrix4fc m, Operation<FrustumIntersection> original) {
        // Slightly offsets m23 before the frustum planes are built
        this.f_252406_.m23(m.m23() + 1.0E-6F);
        return original.call(instance, this.f_252406_);
    }
}

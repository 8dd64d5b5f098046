/*
 * Makes the client's living-entity renderer draw free-rotating players with their full body
 * quaternion and head angles. It replaces the vanilla yaw-only body turn, and it replaces the head
 * yaw and pitch passed to the model's animation setup. Both wrappers act only when the player
 * implements the accessor and reports free rotation. In every other case the original arguments go
 * to the original call. The renderer's pose-stack setup runs before the animation setup.
 */
package org.garleria.space.mixin.client.game.free_rotation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.garleria.space.util.MathUtil;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(LivingEntityRenderer.class)
public abstract class MixinLivingEntityRenderer {
    @WrapOperation(
            method = "render",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/renderer/entity/LivingEntityRenderer;setupRotations(Lnet/minecraft/world/entity/LivingEntity;Lcom/mojang/blaze3d/vertex/PoseStack;FFF)V"
            )
    )
    protected void render$setupRotations(LivingEntityRenderer<?, ?> self, LivingEntity entity, PoseStack poseStack, float bob, float yaw, float partialTick, Operation<Void> operation) {
        // Non-player entities, and players not free-rotating, fall through to the unchanged
        // vanilla call.
        if (entity instanceof Player player && player instanceof SpacePlayerAccessor frp && frp.spaceFR$isFreeRotating()) {
            // Blends the previous and current body rotation by partialTick; 0.5 gives the
            // orientation halfway between the last two ticks.
            Quaternionf rotation = MathUtil.slerpSafe(frp.spaceFR$getBodyRotationO(), frp.spaceFR$getBodyRotation(), partialTick);
            EntityDimensions vanillaDim = frp.spaceFR$getVanillaDimensions(player.m_20089_());
            poseStack.m_252880_(0.0f, 0.3f, 0.0f);
            poseStack.m_252781_(rotation);
            // Moving up 0.3, rotating, then moving 0.6 - f_20378_ - 0.3 turns the body about a
            // point 0.3 above the feet. With f_20378_ = 1.8, the second shift is -1.5, so an
            // unrotated body moves down 1.2 overall.
            poseStack.m_252880_(0.0f, 0.6f - vanillaDim.f_20378_ - 0.3f, 0.0f);
            // Passes 0 as yaw, so vanilla adds no extra body yaw on top of the quaternion.
            operation.call(self, entity, poseStack, bob, 0.0f, partialTick);
        } else {
            operation.call(self, entity, poseStack, bob, yaw, partialTick);
        }
    }

    /**
     * partialTick is taken from the second float parameter of the wrapped render method.
     */
    @WrapOperation(
            method = "render*",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/model/EntityModel;setupAnim(Lnet/minecraft/world/entity/Entity;FFFFF)V"
            )
    )
    public void render$setupAnim(EntityModel instance, Entity entity, float limbSwing, float limbSwingAmount, float age, float headYaw, float headPitch, Operation<Void> operation, @Local(argsOnly = true, ordinal = 1) float partialTick) {
        if (entity instanceof Player player && player instanceof SpacePlayerAccessor frp && frp.spaceFR$isFreeRotating()) {
            // radians to degrees
            headYaw = Mth.m_14189_(partialTick, -frp.spaceFR$getHeadYawO() * 57.295776F, -frp.spaceFR$getHeadYaw() * 57.295776F);
            headPitch = Mth.m_14189_(partialTick, frp.spaceFR$getHeadPitchO() * 57.295776F, frp.spaceFR$getHeadPitch() * 57.295776F);
        }
        operation.call(instance, entity, limbSwing, limbSwingAmount, age, headYaw, headPitch);
    }
}

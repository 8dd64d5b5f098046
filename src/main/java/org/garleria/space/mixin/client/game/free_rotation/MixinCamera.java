package org.garleria.space.mixin.client.game.free_rotation;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;

import org.garleria.space.util.MathUtil;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A free-rotating player looks along its head, turned with its body: the camera takes that rotation, eased between
 * ticks, in place of the one from yaw and pitch.
 */
@Mixin(Camera.class)
public abstract class MixinCamera {
    /**
     * Runs after vanilla setup, so it overwrites the rotation set there; the position stays as
     * setup left it. At partialTick 0 the camera takes last tick's head, at 1 this tick's.
     */
    @Inject(method = "setup", at = @At("RETURN"))
    private void spaceFR$setup(Entity entity, float partialTick, CallbackInfo ci) {
        if (entity instanceof SpacePlayerAccessor frp && frp.spaceFR$isFreeRotating()) {
            ((Camera) (Object) this).m_253121_().set(MathUtil.slerpSafe(frp.spaceFR$getHeadRotationO(), frp.spaceFR$getHeadRotation(), partialTick));
        }
    }
}

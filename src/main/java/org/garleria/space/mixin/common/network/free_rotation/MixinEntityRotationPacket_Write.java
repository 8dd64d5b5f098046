/*
 * Appends the free rotation to the position-and-rotation and rotation-only variants of the
 * client-bound and server-bound move packets, once the vanilla payload is written.
 */
package org.garleria.space.mixin.common.network.free_rotation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Writes the free rotation after the vanilla fields, in the order the read mixins take it: rotation, head pitch, head
 * yaw.
 */
@Mixin({ClientboundMoveEntityPacket.PosRot.class, ClientboundMoveEntityPacket.Rot.class,
        ServerboundMovePlayerPacket.PosRot.class, ServerboundMovePlayerPacket.Rot.class})
public abstract class MixinEntityRotationPacket_Write {
    // Injected at RETURN, so these bytes follow the vanilla fields. The reading side must take the
    // quaternion first and then the two floats, in this same order, or every later field would be
    // misread.
    @Inject(method = "write", at = @At("RETURN"))
    private void write(FriendlyByteBuf buf, CallbackInfo ci) {
        EntityRotationPacketAccessor packet = (EntityRotationPacketAccessor) this;
        buf.writeQuaternion(packet.spaceFR$rotation());
        buf.writeFloat(packet.spaceFR$getHeadPitch());
        buf.writeFloat(packet.spaceFR$getHeadYaw());
    }
}

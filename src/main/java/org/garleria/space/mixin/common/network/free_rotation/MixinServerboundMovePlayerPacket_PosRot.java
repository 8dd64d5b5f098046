/*
 * Extends decoding of the serverbound player position-and-rotation packet with a normalized
 * rotation, head pitch and head yaw.
 */
package org.garleria.space.mixin.common.network.free_rotation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerboundMovePlayerPacket.PosRot.class)
public abstract class MixinServerboundMovePlayerPacket_PosRot {
    @Inject(method = "read", at = @At("RETURN"))
    private static void read(FriendlyByteBuf buf, CallbackInfoReturnable<ServerboundMovePlayerPacket.PosRot> cir) {
        EntityRotationPacketAccessor packet = (EntityRotationPacketAccessor) cir.getReturnValue();
        packet.spaceFR$rotation().set(buf.m_269131_()).normalize();
        packet.spaceFR$setHeadPitch(buf.readFloat());
        packet.spaceFR$setHeadYaw(buf.readFloat());
    }
}

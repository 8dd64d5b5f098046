/*
 * Extends reading of the clientbound position-and-rotation move packet with a normalized rotation,
 * a head pitch and a head yaw, stored through the packet's rotation accessor.
 */
package org.garleria.space.mixin.common.network.free_rotation;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;

import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientboundMoveEntityPacket.PosRot.class)
public abstract class MixinClientboundMoveEntityPacket_PosRot {

    @Inject(method = "read", at = @At("RETURN"))
    private static void read(FriendlyByteBuf buf, CallbackInfoReturnable<ClientboundMoveEntityPacket.PosRot> cir) {
        EntityRotationPacketAccessor packet = (EntityRotationPacketAccessor) cir.getReturnValue();
        packet.spaceFR$rotation().set(buf.m_269131_()).normalize();
        packet.spaceFR$setHeadPitch(buf.readFloat());
        packet.spaceFR$setHeadYaw(buf.readFloat());
    }
}

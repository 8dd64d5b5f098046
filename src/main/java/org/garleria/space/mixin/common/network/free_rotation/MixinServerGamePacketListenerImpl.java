/*
 * Adds the player's body rotation and head angles to the position packet built in the server's
 * teleport method, right after the packet is constructed and before the method goes on with it.
 */
package org.garleria.space.mixin.common.network.free_rotation;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Writes the player's free rotation into the position packet the server sends on a teleport, which the client takes
 * before it accepts the teleport.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class MixinServerGamePacketListenerImpl {
    /**
     * The player this connection serves, whose rotation is copied into the packet.
     */
    @Shadow @Final public ServerPlayer f_9743_;

    /**
     * Wraps the value of the `new` expression, so the packet is filled once it exists and before
     * the rest of teleport uses it.
     */
    @ModifyExpressionValue(method = "teleport", at = @At(value = "NEW", target = "Lnet/minecraft/network/protocol/game/ClientboundPlayerPositionPacket;"))
    private ClientboundPlayerPositionPacket teleport$withRotation(ClientboundPlayerPositionPacket packet) {
        // A player that is not a SpacePlayerAccessor gets the packet back untouched, with the
        // identity rotation and zero head angles.
        if (!(f_9743_ instanceof SpacePlayerAccessor frp)) return packet;
        EntityRotationPacketAccessor packetAccessor = (EntityRotationPacketAccessor) packet;
        // getBodyRotation returns a copy and set copies its values, so the packet and the player
        // keep separate quaternions.
        packetAccessor.spaceFR$rotation().set(frp.spaceFR$getBodyRotation());
        packetAccessor.spaceFR$setHeadPitch(frp.spaceFR$getHeadPitch());
        packetAccessor.spaceFR$setHeadYaw(frp.spaceFR$getHeadYaw());
        return packet;
    }
}

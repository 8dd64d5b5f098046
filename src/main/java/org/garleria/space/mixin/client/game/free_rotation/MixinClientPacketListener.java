/*
 * Carries free-rotation state between players and network packets on the client. Incoming spawn
 * and player-position packets set a player's body rotation quaternion and head pitch and yaw
 * directly. Teleport and move packets set only the lerp targets, so the client eases toward them.
 * Outgoing position-and-rotation packets are filled from the local player's current rotation.
 * Every packet cast assumes the packet class also implements the rotation accessor.
 */
package org.garleria.space.mixin.client.game.free_rotation;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Write player rotation when packets recv/send.
 */
@Mixin(ClientPacketListener.class)
public abstract class MixinClientPacketListener {
    /**
     * Runs just before setOldPosAndRot on a newly created remote player, so the rotation is in
     * place before that call.
     */
    @Inject(
            method = "handleAddPlayer",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/player/RemotePlayer;setOldPosAndRot()V"
            )
    )
    public void handleAddPlayer(ClientboundAddPlayerPacket packet, CallbackInfo ci, @Local RemotePlayer player) {
        // Players that do not implement the accessor keep vanilla handling.
        if (!(player instanceof SpacePlayerAccessor frp)) return;
        EntityRotationPacketAccessor packetAccessor = (EntityRotationPacketAccessor) packet;
        frp.spaceFR$setBodyRotation(packetAccessor.spaceFR$rotation());
        frp.spaceFR$setHeadPitch(packetAccessor.spaceFR$getHeadPitch());
        frp.spaceFR$setHeadYaw(packetAccessor.spaceFR$getHeadYaw());
    }

    /**
     * Runs at the end of the vanilla handler. It writes lerp targets, not the current rotation, so
     * the body and head turn smoothly to the teleported pose.
     */
    @Inject(
            method = "handleTeleportEntity",
            at = @At(
                    value = "RETURN"
            )
    )
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet, CallbackInfo ci, @Local Entity entity) {
        if (!(entity instanceof SpacePlayerAccessor frp)) return;
        EntityRotationPacketAccessor packetAccessor = (EntityRotationPacketAccessor) packet;
        frp.spaceFR$setLerpBodyRotation(packetAccessor.spaceFR$rotation());
        frp.spaceFR$setLerpHeadPitch(packetAccessor.spaceFR$getHeadPitch());
        frp.spaceFR$setLerpHeadYaw(packetAccessor.spaceFR$getHeadYaw());
    }

    @Inject(
            method = "handleMoveEntity",
            at = @At(
                    value = "RETURN"
            )
    )
    public void handleMoveEntity(ClientboundMoveEntityPacket packet, CallbackInfo ci, @Local Entity entity) {
        // Returns early when the entity is missing (unknown ID) or when entity.m_6109_() is true,
        // so those entities get no rotation update here.
        if (entity == null || entity.m_6109_()) return;
        if (!(entity instanceof SpacePlayerAccessor frp)) return;
        // Rotation is copied only when packet.m_132533_() is true; otherwise the existing lerp
        // targets are kept.
        if (packet.m_132533_()) {
            EntityRotationPacketAccessor packetAccessor = (EntityRotationPacketAccessor) packet;
            frp.spaceFR$setLerpBodyRotation(packetAccessor.spaceFR$rotation());
            frp.spaceFR$setLerpHeadPitch(packetAccessor.spaceFR$getHeadPitch());
            frp.spaceFR$setLerpHeadYaw(packetAccessor.spaceFR$getHeadYaw());
        }
    }

    /**
     * Rotate the player if moved by server.
     */
    @Inject(
            method = "handleMovePlayer",
            at = @At(
                    value = "NEW",
                    target = "Lnet/minecraft/network/protocol/game/ServerboundAcceptTeleportationPacket;"
            )
    )
    public void handleMovePlayer$acceptTeleport$before(ClientboundPlayerPositionPacket packet, CallbackInfo ci, @Local Player player) {
        // Runs where the accept-teleport packet is created, so the forced rotation is set directly
        // on the local player before the acknowledgement goes out.
        if (!(player instanceof SpacePlayerAccessor frp)) return;
        EntityRotationPacketAccessor packetAccessor = (EntityRotationPacketAccessor) packet;
        frp.spaceFR$setBodyRotation(packetAccessor.spaceFR$rotation());
        frp.spaceFR$setHeadPitch(packetAccessor.spaceFR$getHeadPitch());
        frp.spaceFR$setHeadYaw(packetAccessor.spaceFR$getHeadYaw());
    }

    /**
     * Write the player's rotation into the outgoing position packet.
     */
    @ModifyExpressionValue(
            method = "handleMovePlayer",
            at = @At(
                    value = "NEW",
                    target = "Lnet/minecraft/network/protocol/game/ServerboundMovePlayerPacket$PosRot;"
            )
    )
    public ServerboundMovePlayerPacket.PosRot handleMovePlayer$new$ServerboundMovePlayerPacket$PosRot(ServerboundMovePlayerPacket.PosRot packet, @Local Player player) {
        // Wraps the newly built position-and-rotation packet that handleMovePlayer sends back.
        // Players without the accessor get the packet unchanged.
        if (!(player instanceof SpacePlayerAccessor frp)) return packet;
        EntityRotationPacketAccessor packetAccessor = (EntityRotationPacketAccessor) packet;
        // correct original rotation
        packetAccessor.spaceFR$rotation().set(frp.spaceFR$getBodyRotation());
        packetAccessor.spaceFR$setHeadPitch(frp.spaceFR$getHeadPitch());
        packetAccessor.spaceFR$setHeadYaw(frp.spaceFR$getHeadYaw());
        // The same packet instance is returned, so the vanilla send path transmits the changed
        // rotation.
        return packet;
    }
}

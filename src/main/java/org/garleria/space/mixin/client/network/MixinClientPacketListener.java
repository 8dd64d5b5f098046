/*
 * Changes how the client handles a respawn packet so that the new LocalPlayer inherits state from
 * the old one. Three condition wrappers return false to skip work inside handleRespawn: the first
 * write to Minecraft's cameraEntity field, every resetPos call and every setYRot call. An
 * injection right after the new player's setId call sets coordinates from the static NewPos held
 * by SyncSmoothTeleportNewPosPacket. It also copies rotation values and further fields from the
 * old player to the new one. NewPos must be set before a respawn packet arrives, because its x(),
 * y() and z() are called without a check.
 */
package org.garleria.space.mixin.client.network;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Abilities;

import org.garleria.space.network.event.SyncSmoothTeleportNewPosPacket;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientPacketListener.class)
public class MixinClientPacketListener {

    /**
     * Only the first (ordinal 0) PUTFIELD to cameraEntity in handleRespawn is skipped; any later
     * write to that field still runs.
     */
    @WrapWithCondition(method = "handleRespawn", at = @At(value = "FIELD", target = "Lnet/minecraft/client/Minecraft;cameraEntity:Lnet/minecraft/world/entity/Entity;", opcode = Opcodes.PUTFIELD, ordinal = 0))
    private boolean shouldSetCameraEntity(Minecraft instance, Entity value) {
        return false;
    }

    /**
     * The first LocalPlayer local is treated as the old player and the second as the new one; if
     * NewPos is null, the first call on it throws and the respawn handling stops there.
     */
    @Inject(method = "handleRespawn", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;setId(I)V", shift = At.Shift.AFTER))
    private void SetData(ClientboundRespawnPacket pPacket, CallbackInfo ci, @Local(ordinal = 0) LocalPlayer localPlayer, @Local(ordinal = 1) LocalPlayer newPlayer) {
        // Carry position, rotation and movement state over to the respawned player
        newPlayer.m_6034_(SyncSmoothTeleportNewPosPacket.NewPos.x(), SyncSmoothTeleportNewPosPacket.NewPos.y(), SyncSmoothTeleportNewPosPacket.NewPos.z());

        // These two groups of three fields receive the same NewPos values as the call above, so
        // every coordinate set here holds one position.
        newPlayer.f_19854_ = SyncSmoothTeleportNewPosPacket.NewPos.x();
        newPlayer.f_19855_ = SyncSmoothTeleportNewPosPacket.NewPos.y();
        newPlayer.f_19856_ = SyncSmoothTeleportNewPosPacket.NewPos.z();
        newPlayer.f_19790_ = SyncSmoothTeleportNewPosPacket.NewPos.x();
        newPlayer.f_19791_ = SyncSmoothTeleportNewPosPacket.NewPos.y();
        newPlayer.f_19792_ = SyncSmoothTeleportNewPosPacket.NewPos.z();

        // The result of localPlayer.m_146908_() goes to m_146922_ and m_5618_ here and to three
        // fields below, so all five end up equal.
        newPlayer.m_146926_(localPlayer.m_146909_());
        newPlayer.m_146922_(localPlayer.m_146908_());
        newPlayer.m_5618_(localPlayer.m_146908_());
        newPlayer.m_5616_(localPlayer.m_6080_());

        newPlayer.f_19860_ = localPlayer.m_146909_();
        newPlayer.f_19859_ = localPlayer.m_146908_();
        newPlayer.f_20884_ = localPlayer.m_146908_();
        newPlayer.f_20886_ = localPlayer.m_146908_();

        // These are direct field assignments, so the new player starts with exactly the values the
        // old one holds at this point in handleRespawn.
        newPlayer.f_108586_ = localPlayer.f_108586_;
        newPlayer.f_108585_ = localPlayer.f_108585_;
        newPlayer.f_108588_ = localPlayer.f_108588_;
        newPlayer.f_108587_ = localPlayer.f_108587_;

        newPlayer.f_19787_ = localPlayer.f_19787_;
        newPlayer.f_19867_ = localPlayer.f_19867_;

        newPlayer.f_36105_ = localPlayer.f_36105_;
        newPlayer.f_36106_ = localPlayer.f_36106_;
        newPlayer.f_36075_ = localPlayer.f_36075_;
        newPlayer.f_36102_ = localPlayer.f_36102_;
        newPlayer.f_36103_ = localPlayer.f_36103_;
        newPlayer.f_36104_ = localPlayer.f_36104_;

        // Only f_35935_ is carried over; every other Abilities field keeps what the new player
        // already had.
        Abilities old_abilities = localPlayer.m_150110_();
        Abilities new_abilities = newPlayer.m_150110_();
        new_abilities.f_35935_ = old_abilities.f_35935_;
    }

    /**
     * No ordinal is given, so every resetPos call on a LocalPlayer inside handleRespawn is
     * skipped, not just the first.
     */
    @WrapWithCondition(method = "handleRespawn", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;resetPos()V"))
    private boolean shouldResetPos(LocalPlayer instance) {
        return false;
    }

    /**
     * Like the resetPos wrapper, this has no ordinal, so no setYRot call on a LocalPlayer inside
     * handleRespawn runs after the rotation copied above.
     */
    @WrapWithCondition(method = "handleRespawn", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/LocalPlayer;setYRot(F)V"))
    private boolean shouldSetYRot(LocalPlayer instance, float yRot) {
        return false;
    }

}

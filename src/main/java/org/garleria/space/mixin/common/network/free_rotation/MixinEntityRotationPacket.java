/*
 * Adds the free-rotation fields to the vanilla movement, spawn and teleport packets. The server
 * teleport mixin fills them, and the write and read mixins carry them across the network.
 */
package org.garleria.space.mixin.common.network.free_rotation;

import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;

import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives the movement, spawn and teleport packets the free rotation they carry: the body quaternion, the head pitch and
 * the head yaw.
 */
@Mixin({ClientboundMoveEntityPacket.class, ServerboundMovePlayerPacket.class, ClientboundAddPlayerPacket.class,
        ClientboundTeleportEntityPacket.class, ClientboundPlayerPositionPacket.class})
public abstract class MixinEntityRotationPacket implements EntityRotationPacketAccessor {
    // Final, so the accessor always hands out this same instance. Callers fill it with set(), as
    // the teleport mixin does. It starts as JOML's identity quaternion.
    @Unique
    private final Quaternionf spaceFR$rotation = new Quaternionf();
    // Stays 0 until a setter is called, so an unfilled packet carries zero head angles.
    @Unique
    private float spaceFR$headPitch;
    @Unique
    private float spaceFR$headYaw;

    @Override
    public Quaternionf spaceFR$rotation() {
        return spaceFR$rotation;
    }

    @Override
    public float spaceFR$getHeadPitch() {
        return spaceFR$headPitch;
    }

    @Override
    public void spaceFR$setHeadPitch(float headPitch) {
        spaceFR$headPitch = headPitch;
    }

    @Override
    public float spaceFR$getHeadYaw() {
        return spaceFR$headYaw;
    }

    @Override
    public void spaceFR$setHeadYaw(float headYaw) {
        spaceFR$headYaw = headYaw;
    }
}

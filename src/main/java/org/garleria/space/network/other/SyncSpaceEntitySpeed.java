/*
 * Carries one speed vector to the client as three doubles in x, y, z order and stores it on the
 * local player through SpaceEntityAccessor.space$setSyncSpeed.
 */
package org.garleria.space.network.other;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.garleria.space.util.accessor.SpaceEntityAccessor;
import org.joml.Vector3d;

public class SyncSpaceEntitySpeed {

    private final Vector3d speed;

    public SyncSpaceEntitySpeed(Vector3d speed) {
        // Copied so later changes to the caller's vector cannot alter the packet.
        this.speed = new Vector3d(speed);
    }

    public static void encode(SyncSpaceEntitySpeed packet, FriendlyByteBuf buffer) {
        buffer.writeDouble(packet.speed.x());
        buffer.writeDouble(packet.speed.y());
        buffer.writeDouble(packet.speed.z());
    }

    public static SyncSpaceEntitySpeed decode(FriendlyByteBuf buffer) {
        double x;
        double y;
        double z;
        try {
            x = buffer.readDouble();
            y = buffer.readDouble();
            z = buffer.readDouble();
        } catch (Exception e) {
            // If any of the three reads fails, the packet carries a zero vector instead.
            return new SyncSpaceEntitySpeed(new Vector3d());
        }
        Vector3d speed = new Vector3d(x, y, z);
        return new SyncSpaceEntitySpeed(speed);
    }

    public static void handle(SyncSpaceEntitySpeed packet, Supplier<NetworkEvent.Context> ctx) {
        Minecraft.m_91087_().execute(() -> {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // A null player, or one that does not implement SpaceEntityAccessor, fails the
            // instanceof check, so the speed is dropped.
            if (player instanceof SpaceEntityAccessor spaceEntityAccessor) {
                spaceEntityAccessor.space$setSyncSpeed(packet.speed);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

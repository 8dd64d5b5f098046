/*
 * Sends a single 3D position to the client and stores it in a shared static vector there. Encode
 * writes the coordinates as doubles in x, y, z order and decode reads them back in the same order.
 * The handler then copies them into NewPos on the client main thread, where other code can read
 * the latest received position.
 */
package org.garleria.space.network.event;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.joml.Vector3d;

public class SyncSmoothTeleportNewPosPacket {
    private final Vector3d new_pos_save;
    /**
     * Updated in place with set rather than replaced, so every holder of this reference sees each
     * new value. It stays at zero until the first packet arrives.
     */
    public static final Vector3d NewPos = new Vector3d();

    public SyncSmoothTeleportNewPosPacket(Vector3d new_pos_save) {
        this.new_pos_save = new Vector3d(new_pos_save);
    }

    public static void encode(SyncSmoothTeleportNewPosPacket msg, FriendlyByteBuf buf) {
        //Write the info to the buffer
        buf.writeDouble(msg.new_pos_save.x());
        buf.writeDouble(msg.new_pos_save.y());
        buf.writeDouble(msg.new_pos_save.z());
    }

    public static SyncSmoothTeleportNewPosPacket decode(FriendlyByteBuf buf){
        double x;
        double y;
        double z;

        //Read the buffer to object
        {
            //Read the position
            try {
                x = buf.readDouble();
                y = buf.readDouble();
                z = buf.readDouble();
            } catch (Exception e) {
                // If fewer than three doubles can be read, decoding yields the origin instead of
                // throwing.
                return new SyncSmoothTeleportNewPosPacket(new Vector3d());
            }

            //construct pos
            Vector3d pos = new Vector3d(x, y, z);

            return new SyncSmoothTeleportNewPosPacket(pos);
        }
    }

    public static void handle(SyncSmoothTeleportNewPosPacket msg, Supplier<NetworkEvent.Context> ctx) {
        //把任务提交到主线程执行
        Minecraft.m_91087_().execute(() -> {
            NewPos.set(msg.new_pos_save);
        });
        //完成处理，标记消息已处理
        ctx.get().setPacketHandled(true);
    }
}

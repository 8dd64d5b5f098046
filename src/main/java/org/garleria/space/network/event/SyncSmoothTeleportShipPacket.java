/*
 * Carries a batch of ship ids, each with one position and one rotation. On the client, each ship's
 * chunk builder is moved from the buffer into the pool with that pose. The three lists are
 * parallel, so entry i of each belongs to the same ship. Encode writes the id array, then the
 * position count, then all positions, then all rotations with no count of their own. Decode reads
 * them in that order and uses the position count for the rotations as well.
 */
package org.garleria.space.network.event;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.garleria.space.compat.valkyrienskies.smooth_teleportation.ShipChunkBuilderBuffer;
import org.garleria.space.compat.valkyrienskies.smooth_teleportation.ShipChunkBuilderPool;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class SyncSmoothTeleportShipPacket {
    private final List<Long> ship_id_list;
    private final List<Vector3d> ship_pos_list;
    private final List<Quaterniond> ship_rotate_list;

    /**
     * Each list is copied, so later changes to the caller's lists do not reach the message.
     */
    public SyncSmoothTeleportShipPacket(List<Long> ShipIDList, List<Vector3d> ShipPosList, List<Quaterniond> ShipRotateList) {
        this.ship_id_list = new ArrayList<>(ShipIDList);
        this.ship_pos_list = new ArrayList<>(ShipPosList);
        this.ship_rotate_list = new ArrayList<>(ShipRotateList);
    }

    public static void encode(SyncSmoothTeleportShipPacket msg, FriendlyByteBuf buf) {
        //Write the info to the buffer
        buf.m_130091_(msg.ship_id_list.stream().mapToLong(Long::longValue).toArray());

        // Only the position count is written. Decode reads that same number of rotations, so
        // ship_rotate_list must have the same size as ship_pos_list.
        buf.m_130130_(msg.ship_pos_list.size());
        for (Vector3d vec : msg.ship_pos_list) {
            buf.writeDouble(vec.x);
            buf.writeDouble(vec.y);
            buf.writeDouble(vec.z);
        }

        // Each rotation is written as x, y, z, w, the same order the Quaterniond constructor takes
        // in decode.
        for (Quaterniond quaterniond : msg.ship_rotate_list) {
            buf.writeDouble(quaterniond.x);
            buf.writeDouble(quaterniond.y);
            buf.writeDouble(quaterniond.z);
            buf.writeDouble(quaterniond.w);
        }
    }

    public static SyncSmoothTeleportShipPacket decode(FriendlyByteBuf buf){
        List<Long> IDList;
        List<Vector3d> PosList;
        List<Quaterniond> RotateList;

        //Read the buffer to object
        {
            //read ship id list
            try {
                long[] arr = buf.m_178381_();
                IDList = Arrays.stream(arr).boxed().collect(Collectors.toList());
            } catch (Exception e) {
                // A failed read at any stage returns what was decoded so far, with the later lists
                // left empty, rather than throwing.
                return new SyncSmoothTeleportShipPacket(new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>());
            }

            //Read the list size
            int l_size;
            try {
                l_size = buf.m_130242_();
            } catch (Exception e) {
                return new SyncSmoothTeleportShipPacket(new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>());
            }

            //Use the list size to create a list
            PosList = new ArrayList<>(l_size);
            // Both lists are presized from the single count read above.
            RotateList = new ArrayList<>(l_size);

            //fill in the list
            try {
                for (int i = 0; i < l_size; i++) {
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();
                    PosList.add(new Vector3d(x, y, z));
                }
            } catch (Exception e) {
                return new SyncSmoothTeleportShipPacket(IDList, new ArrayList<>(), new ArrayList<>());
            }

            try {
                for (int i = 0; i < l_size; i++) {
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();
                    double w = buf.readDouble();
                    RotateList.add(new Quaterniond(x, y, z, w));
                }
            } catch (Exception e) {
                return new SyncSmoothTeleportShipPacket(IDList, PosList, new ArrayList<>());
            }

            return new SyncSmoothTeleportShipPacket(IDList, PosList, RotateList);
        }
    }

    public static void handle(SyncSmoothTeleportShipPacket msg, Supplier<NetworkEvent.Context> ctx) {
        Minecraft.m_91087_().execute(() -> {
            //Clear the pool
            ShipChunkBuilderPool.clear();
            // All three lists are indexed with the same i, so the position and rotation lists must
            // be at least as long as the id list.
            for (int i = 0; i < msg.ship_id_list.size(); i++) {
                //move the builder from the buffer into the pool
                ShipChunkBuilderPool.addShipChunkBuilder(ShipChunkBuilderBuffer.getShipChunkBuilder(msg.ship_id_list.get(i)));
                //set the pos and rotate of the ship
                ShipChunkBuilderPool.setPos(msg.ship_id_list.get(i), msg.ship_pos_list.get(i));
                ShipChunkBuilderPool.setRotate(msg.ship_id_list.get(i), msg.ship_rotate_list.get(i));
            }
            //Clear the Buffer
            ShipChunkBuilderBuffer.clear();
        });
        //完成处理，标记消息已处理
        ctx.get().setPacketHandled(true);
    }
}

package org.garleria.space.network.data;

import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Sync celestial Body Move
 * @see SpaceWorld
 * @see CelestialBody
 */
public class SyncCelestialBodyMove {
    private final ResourceLocation WorldID;
    private final String celestialBody_name;
    private final Vector3d NewPos;
    private final Quaterniond NewRotate;

    /**
     * Celestial Body Constructor
     * @param WorldID WorldID
     * @param name Name
     * @param NewPos New Pos of the Celestial Body
     * @param NewRotate New Rotate of the Celestial Body
     */
    public SyncCelestialBodyMove(ResourceLocation WorldID, String name, Vector3d NewPos, Quaterniond NewRotate) {
        this.WorldID = WorldID;
        this.celestialBody_name = name;
        // Position and rotation are copied, so later edits to the caller's vectors don't reach the
        // queued message.
        this.NewPos = new Vector3d(NewPos);
        this.NewRotate = new Quaterniond(NewRotate);
    }

    /**
     * Write order is world id, name, x, y, z, then quaternion x, y, z, w. Decode reads in exactly
     * this order, so the two must change together.
     */
    public static void encode(SyncCelestialBodyMove msg, FriendlyByteBuf buf) {
        //Write the info to the buffer
        buf.m_130087_(msg.WorldID.toString().getBytes());
        buf.m_130087_(msg.celestialBody_name.getBytes(StandardCharsets.UTF_8));
        buf.writeDouble(msg.NewPos.x());
        buf.writeDouble(msg.NewPos.y());
        buf.writeDouble(msg.NewPos.z());
        buf.writeDouble(msg.NewRotate.x());
        buf.writeDouble(msg.NewRotate.y());
        buf.writeDouble(msg.NewRotate.z());
        buf.writeDouble(msg.NewRotate.w());
    }

    /**
     * Each part has its own fallback. A bad id or name doesn't stop decoding, and missing doubles
     * yield a message with a default pose instead of an exception.
     */
    public static SyncCelestialBodyMove decode(FriendlyByteBuf buf) {
        byte[] world_id_byte;
        byte[] name_byte;
        double x;
        double y;
        double z;
        double rotate_x;
        double rotate_y;
        double rotate_z;
        double rotate_w;

        //Read the buffer to object
        {
            //read id
            world_id_byte = buf.m_130052_();
            ResourceLocation id;
            //if illegal object
            try {
                id = new ResourceLocation(new String(world_id_byte));
            } catch (Exception e) {
                // Any exception from parsing the id string is replaced by this fallback id, so
                // reading the name still happens and keeps the buffer position in step.
                id = new ResourceLocation("");
            }

            //read name
            name_byte = buf.m_130052_();
            String name;
            //if illegal object
            try {
                name = new String(name_byte, StandardCharsets.UTF_8);
            } catch (Exception e) {
                name = "";
            }

            //Read the position and rotation
            try {
                x = buf.readDouble();
                y = buf.readDouble();
                z = buf.readDouble();

                rotate_x = buf.readDouble();
                rotate_y = buf.readDouble();
                rotate_z = buf.readDouble();
                rotate_w = buf.readDouble();
            } catch (Exception e) {
                // If any of the seven doubles can't be read, the whole pose is dropped: position
                // becomes the origin and rotation the identity quaternion.
                return new SyncCelestialBodyMove(id, name, new Vector3d(), new Quaterniond());
            }

            //construct pos
            Vector3d pos = new Vector3d(x, y, z);
            // Constructor order is (x, y, z, w), matching the write order in encode.
            Quaterniond rotate = new Quaterniond(rotate_x, rotate_y, rotate_z, rotate_w);

            return new SyncCelestialBodyMove(id, name, pos, rotate);
        }
    }

    /**
     * The update is queued on the client main thread, and the packet is marked handled at once,
     * before the task runs. The same pose is applied to the server-side and client-side copies of
     * the world whenever each lookup finds the body. A missing world or body is skipped without
     * error.
     */
    public static void handle(SyncCelestialBodyMove msg, Supplier<NetworkEvent.Context> ctx) {
        //把任务提交到主线程执行
        Minecraft.m_91087_().execute(() -> {
            //server information
            {
                //get the server world using  world id
                SpaceWorld spaceWorldServer = SpaceWorld.getSpaceWorldServer(msg.WorldID.toString());
                //get the target celestial body from space world
                CelestialBody celestialServer = spaceWorldServer != null ? spaceWorldServer.getCelestialBody(msg.celestialBody_name) : null;

                //if server information exist, set the new position and rotate of the celestial body
                if (celestialServer != null) {
                    celestialServer.moveTo(msg.NewPos);
                    celestialServer.rotateTo(msg.NewRotate);
                }
            }

            //client information
            {
                //get the client world using  world id
                SpaceWorld spaceWorldClient = SpaceWorld.getSpaceWorldClient(msg.WorldID.toString());
                //get the target celestial body from space world
                CelestialBody celestialClient = spaceWorldClient != null ? spaceWorldClient.getCelestialBody(msg.celestialBody_name) : null;

                //if client information exist, set the new position and rotate of the celestial body
                if (celestialClient != null) {
                    celestialClient.moveTo(msg.NewPos);
                    celestialClient.rotateTo(msg.NewRotate);
                }
            }
        });
        //完成处理，标记消息已处理
        ctx.get().setPacketHandled(true);
    }
}

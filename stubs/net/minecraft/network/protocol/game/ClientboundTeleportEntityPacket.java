// Stand-in for Minecraft's ClientboundTeleportEntityPacket: where an entity now is.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Carries no rotation or on-ground flag, which Minecraft's packet has.
 */
public class ClientboundTeleportEntityPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final double x, y, z;

    public ClientboundTeleportEntityPacket(int id, double x, double y, double z) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

// Stand-in for Minecraft's ClientboundAddPlayerPacket: another player comes into view.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Holds a name rather than the game's UUID and rotations.
 */
public class ClientboundAddPlayerPacket implements Packet<ClientGamePacketListener> {
    public final int id;
    public final String name;
    public final double x, y, z;

    public ClientboundAddPlayerPacket(int id, String name, double x, double y, double z) {
        this.id = id;
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}

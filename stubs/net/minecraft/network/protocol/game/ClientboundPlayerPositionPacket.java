// Stand-in for Minecraft's ClientboundPlayerPositionPacket: where the server put the client's player.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Carries no set of relative arguments, which Minecraft's packet has.
 */
public class ClientboundPlayerPositionPacket implements Packet<ClientGamePacketListener> {
    public final double x, y, z;
    public final float yRot, xRot;
    public final int id;

    public ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot, int id) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
        this.id = id;
    }
}

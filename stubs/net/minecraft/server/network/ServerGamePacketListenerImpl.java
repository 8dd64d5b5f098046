// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server's side of a player's connection; it sends the
// player where the server put it, and takes the client's answers.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private int teleportId;
    /** Whether the client has had its login; later levels come as respawns. */
    public boolean joined;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.f_9743_ = player;
    }

    private double sentX = Double.NaN, sentY, sentZ;

    /** Sends the player's position when it is not the one the client was last told. */
    public void syncPosition() {
        if (f_9743_.m_20185_() != sentX || f_9743_.m_20186_() != sentY || f_9743_.m_20189_() != sentZ) {
            teleport(f_9743_.m_20185_(), f_9743_.m_20186_(), f_9743_.m_20189_(), f_9743_.m_146908_(), f_9743_.m_146909_());
        }
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        sentX = x;
        sentY = y;
        sentZ = z;
        // Minecraft also waits for the client to confirm this id, but nothing waits for it here.
        f_9743_.connection.send(new ClientboundPlayerPositionPacket(x, y, z, yRot, xRot, ++teleportId));
    }

    /** The client's answers; its position is the server's own, so the server keeps what it has. */
    public void handle(Packet<?> packet) {
    }
}

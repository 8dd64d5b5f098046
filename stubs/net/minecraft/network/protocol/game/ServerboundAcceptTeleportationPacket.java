// Stand-in for Minecraft's ServerboundAcceptTeleportationPacket: the client took the server's position.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ServerboundAcceptTeleportationPacket(int id) implements Packet<Object> {
}

// Stand-in for Minecraft's ClientboundLoginPacket: the player joined, in this level, under this entity id.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record ClientboundLoginPacket(int playerId, String name, ResourceKey<Level> dimension) implements Packet<ClientGamePacketListener> {
}

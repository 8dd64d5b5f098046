// Stand-in for Minecraft's ClientboundBlockUpdatePacket: a block of the player's level changed.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) implements Packet<ClientGamePacketListener> {
}

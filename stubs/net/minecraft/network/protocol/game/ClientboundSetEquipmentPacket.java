// Stand-in for Minecraft's ClientboundSetEquipmentPacket: what an entity now wears in one slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public record ClientboundSetEquipmentPacket(int entityId, EquipmentSlot slot, ItemStack stack) implements Packet<ClientGamePacketListener> {
}

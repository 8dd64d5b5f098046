// Stand-in for Minecraft's EquipmentSlot: the armor slots a living entity wears items in (its hands are InteractionHand).
package net.minecraft.world.entity;

public enum EquipmentSlot {
    FEET, LEGS, CHEST, HEAD
}

// Stand-in for Minecraft's Player: a living entity with an inventory and a game mode.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Slot 0 is the main hand, slot 1 the off hand, the rest is the inventory. */
    public final List<ItemStack> inventory = new ArrayList<>(List.of(ItemStack.f_41583_, ItemStack.f_41583_));
    private final Map<EquipmentSlot, ItemStack> armor = new EnumMap<>(EquipmentSlot.class);
    private final String name;
    private final Abilities abilities = new Abilities();
    public float f_36105_, f_36106_;
    public double f_36075_, f_36102_, f_36103_, f_36104_;

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    public String getName() { return name; }
    public Abilities m_150110_() { return abilities; }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    protected float getGravity() {
        return abilities.f_35935_ ? 0 : super.getGravity();
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) { return inventory.get(hand.ordinal()); }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) { inventory.set(hand.ordinal(), stack); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) { return armor.getOrDefault(slot, ItemStack.f_41583_); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { armor.put(slot, stack); }

    /** Puts the stack into the inventory, or the empty main hand. */
    public boolean m_36356_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        inventory.removeIf(s -> s != inventory.get(0) && s != inventory.get(1) && s.m_41619_());
        // Unlike Minecraft, the stack is never merged into a matching stack and the inventory has
        // no size limit, so any non-empty stack is taken and true returned.
        if (m_21120_(InteractionHand.MAIN_HAND).m_41619_()) m_21008_(InteractionHand.MAIN_HAND, stack);
        else inventory.add(stack);
        return true;
    }

    /**
     * Always false here, unlike Minecraft, where it is true for players in creative mode.
     */
    public boolean m_7500_() { return false; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < inventory.size(); slot++) {
            if (inventory.get(slot).m_41619_()) continue;
            CompoundTag item = inventory.get(slot).m_41739_(new CompoundTag());
            item.m_128344_("Slot", (byte) slot);
            items.add(item);
        }
        tag.m_128365_("Inventory", items);
        tag.m_128365_("SelectedItem", inventory.get(0).m_41739_(new CompoundTag()));
    }

    public SoundSource m_5720_() { return SoundSource.PLAYERS; }
}

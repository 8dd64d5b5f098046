// Stand-in for Minecraft's ArmorItem: an item worn in one armor slot, put on by a right click in the air.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }


    /** A right click in the air puts the held piece on and what was worn in its slot into the hand. */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // This always succeeds, while Minecraft fails when the worn piece has curse of binding.
        ItemStack worn = player.m_6844_(type.slot);
        player.m_8061_(type.slot, player.m_21120_(hand));
        player.m_21008_(hand, worn);
        return InteractionResult.SUCCESS;
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD), CHESTPLATE(EquipmentSlot.CHEST), LEGGINGS(EquipmentSlot.LEGS), BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }
    }
}

// Stand-in for Minecraft's Item with Forge's burn time hook.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final int maxStackSize;
    private final int burnTime;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        burnTime = properties.burnTime;
    }

    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.f_41852_);
    }

    @Override
    public Item m_5456_() { return this; }


    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    /** A right click with the item that aims at no block. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Ticks this item burns for in a furnace; 0 when it is no fuel. */
    public int getBurnTime(ItemStack stack, Object recipeType) {
        // Forge's default returns -1 so the vanilla fuel table decides; here it is the Properties
        // value, 0 unless set.
        return burnTime;
    }

    @Override
    public String toString() {
        // Gives the full key, or "null" when unregistered, unlike Minecraft, which gives only the
        // key's path.
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }

    public static class Properties {
        int maxStackSize = 64;
        int burnTime;

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties burnTime(int burnTime) {
            this.burnTime = burnTime;
            return this;
        }
    }
}

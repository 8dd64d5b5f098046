// Stand-in for Forge's ForgeRegistries: the registries mods add to.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Holds only four registries, far fewer than Forge's ForgeRegistries.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("block");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>("item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>("block_entity_type");
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = ForgeRegistry.of(Registries.f_279569_);

    /** The registries in the order their entries are registered. */
    public static List<IForgeRegistry<?>> all() {
        return List.copyOf(ForgeRegistry.BY_KEY.values());
    }
}

// Stand-in for Minecraft's Bootstrap: registers the few vanilla blocks and items the host has.
package net.minecraft.server;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers only four blocks and eleven items under minecraft ids, while Minecraft's bootstrap
 * registers every vanilla block and item.
 */
public class Bootstrap {
    public static void bootStrap() {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("air"), Blocks.f_50016_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("stone"), Blocks.f_50069_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("sand"), Blocks.f_49992_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("water"), Blocks.f_49990_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("stone"), Items.f_41905_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("sand"), Items.f_41830_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("coal"), Items.f_42413_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("charcoal"), Items.f_42414_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("coal_block"), Items.f_42200_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("lava_bucket"), Items.f_42448_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("blaze_rod"), Items.f_42585_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("stick"), Items.f_42398_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("bamboo"), Items.f_42340_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("dried_kelp_block"), Items.f_42010_);
    }
}

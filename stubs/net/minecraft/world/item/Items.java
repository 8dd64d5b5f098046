// Stand-in for Minecraft's Items: the few vanilla items the host registers.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Blocks;

/**
 * Only these items exist here; the game's Items holds every vanilla item.
 */
public class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_41905_ = new BlockItem(Blocks.f_50069_, new Item.Properties());
    public static final Item f_41830_ = new BlockItem(Blocks.f_49992_, new Item.Properties());
    public static final Item f_42413_ = new Item(new Item.Properties().burnTime(1600));
    public static final Item f_42414_ = new Item(new Item.Properties().burnTime(1600));
    public static final Item f_42200_ = new Item(new Item.Properties().burnTime(16000));
    public static final Item f_42448_ = new Item(new Item.Properties().m_41487_(1).burnTime(20000));
    public static final Item f_42585_ = new Item(new Item.Properties().burnTime(2400));
    public static final Item f_42398_ = new Item(new Item.Properties().burnTime(100));
    public static final Item f_42340_ = new Item(new Item.Properties().burnTime(50));
    public static final Item f_42010_ = new Item(new Item.Properties().burnTime(4001));
}

/*
 * Declares the items of the "space" namespace on one deferred item register. These are block items
 * for SpaceModBlocks blocks, plain material items, part and tool items from the items package, and
 * four armor pieces. Each entry is a supplier that runs only once register has attached ITEMS to
 * an event bus and the item registry fires, so no field can be resolved with get() before then.
 * SpaceModCreativeTab reads many of these fields when building its tab.
 */
package org.garleria.space.item;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.garleria.space.block.SpaceModBlocks;
import org.garleria.space.item.items.LaserHeadItem;
import org.garleria.space.item.items.RotorItem;
import org.garleria.space.item.items.ScrewdriverItem;

public class SpaceModItems {
    /**
     * Each string passed to register below becomes the item id, for example space:mercury_stone.
     * That id is what saved worlds and id-based resources refer to, so changing a string changes
     * the id, while renaming a field does not.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "space");

    /**
     * The block is fetched with get() inside the supplier, so it is read only when the item
     * registry runs, after blocks have been registered.
     */
    public static final RegistryObject<Item> mercury_stone = ITEMS.register("mercury_stone",()->  new BlockItem(SpaceModBlocks.mercury_stone.get(), new Item.Properties()));
    public static final RegistryObject<Item> mercury_sand = ITEMS.register("mercury_sand",() ->  new BlockItem(SpaceModBlocks.mercury_sand.get(), new Item.Properties()));
    public static final RegistryObject<Item> mercury_regolith = ITEMS.register("mercury_regolith",() ->  new BlockItem(SpaceModBlocks.mercury_regolith.get(), new Item.Properties()));
    public static final RegistryObject<Item> venus_stone = ITEMS.register("venus_stone", () -> new BlockItem(SpaceModBlocks.venus_stone.get(), new Item.Properties()));
    public static final RegistryObject<Item> venus_sand = ITEMS.register("venus_sand", () -> new BlockItem(SpaceModBlocks.venus_sand.get(), new Item.Properties()));
    public static final RegistryObject<Item> venus_regolith = ITEMS.register("venus_regolith", () ->  new BlockItem(SpaceModBlocks.venus_regolith.get(), new Item.Properties()));
    /**
     * meteorite and meteorite_iron are block items, unlike meteorite_iron_ore further down, which
     * is a plain item with no block.
     */
    public static final RegistryObject<Item> meteorite = ITEMS.register("meteorite", () ->  new BlockItem(SpaceModBlocks.meteorite.get(), new Item.Properties()));
    public static final RegistryObject<Item> meteorite_iron = ITEMS.register("meteorite_iron",() ->  new BlockItem(SpaceModBlocks.meteorite_iron.get(), new Item.Properties()));
    public static final RegistryObject<Item> aluminum_ore = ITEMS.register("aluminum_ore",()  ->  new BlockItem(SpaceModBlocks.aluminum_ore.get(), new Item.Properties()));
    public static final RegistryObject<Item> deepslate_aluminum_ore =  ITEMS.register("deepslate_aluminum_ore",() ->  new BlockItem(SpaceModBlocks.deepslate_aluminum_ore.get(), new Item.Properties()));
    public static final RegistryObject<Item> deepslate_graphite_ore = ITEMS.register("deepslate_graphite_ore",()  ->  new BlockItem(SpaceModBlocks.deepslate_graphite_ore.get(), new Item.Properties()));
    public static final RegistryObject<Item> deepslate_silicon_ore = ITEMS.register("deepslate_silicon_ore",() ->  new BlockItem(SpaceModBlocks.deepslate_silicon_ore.get(), new Item.Properties()));
    public static final RegistryObject<Item> deepslate_titanium_ore = ITEMS.register("deepslate_titanium_ore",() ->  new BlockItem(SpaceModBlocks.deepslate_titanium_ore.get(), new Item.Properties()));
    public static final RegistryObject<Item> graphite_ore = ITEMS.register("graphite_ore",()->  new BlockItem(SpaceModBlocks.graphite_ore.get(), new Item.Properties()));
    public static final RegistryObject<Item> silicon_ore = ITEMS.register("silicon_ore",()->  new BlockItem(SpaceModBlocks.silicon_ore.get(), new Item.Properties()));

    //方块
    public static final RegistryObject<Item> moon_basalt = ITEMS.register("moon_basalt",(() ->new BlockItem(SpaceModBlocks.moon_basalt.get(), new Item.Properties())));
    /**
     * Moon and Mars block items follow the same pattern with default properties. The extra
     * parentheses around these suppliers do not change anything.
     */
    public static final RegistryObject<Item> moon_anorthosite = ITEMS.register("moon_anorthosite",(() ->new BlockItem(SpaceModBlocks.moon_anorthosite.get(), new Item.Properties())));
    public static final RegistryObject<Item> moon_sand = ITEMS.register("moon_sand",(() ->new BlockItem(SpaceModBlocks.moon_sand.get(), new Item.Properties())));
    public static final RegistryObject<Item> moon_regolith = ITEMS.register("moon_regolith", (() -> new BlockItem(SpaceModBlocks.moon_regolith.get(), new Item.Properties())));
    public static final RegistryObject<Item> mars_stone = ITEMS.register("mars_stone", (() -> new BlockItem(SpaceModBlocks.mars_stone.get(), new Item.Properties())));
    public static final RegistryObject<Item> mars_sand = ITEMS.register("mars_sand",  (() -> new BlockItem(SpaceModBlocks.mars_sand.get(), new Item.Properties())));
    public static final RegistryObject<Item> hematite_sand = ITEMS.register("hematite_sand", (() -> new BlockItem(SpaceModBlocks.hematite_sand.get(), new Item.Properties())));
    public static final RegistryObject<Item> mars_gravel=ITEMS.register("mars_gravel",(() ->new BlockItem(SpaceModBlocks.mars_gravel.get(), new Item.Properties())));
    public static final RegistryObject<Item> dry_ice= ITEMS.register("dry_ice",(()->new BlockItem(SpaceModBlocks.dry_ice.get(), new Item.Properties())));
    /**
     * regolith_soil, coarse_cegolith and modular_block are declared here but are not among the
     * entries NATURE_TAB adds.
     */
    public static final RegistryObject<Item> regolith_soil = ITEMS.register("regolith_soil",(() -> new BlockItem(SpaceModBlocks.regolith_soil.get(), new Item.Properties())));
    public static final RegistryObject<Item> coarse_cegolith = ITEMS.register("coarse_cegolith",(() -> new BlockItem(SpaceModBlocks.coarse_cegolith.get(), new Item.Properties())));
    public static final RegistryObject<Item> hematite_richsand = ITEMS.register("hematite_richsand",(()->new BlockItem(SpaceModBlocks.hematite_richsand.get(),new Item.Properties())));
    public static final RegistryObject<Item> modular_block = ITEMS.register("modular_block", () ->  new BlockItem(SpaceModBlocks.modular_block.get(), new Item.Properties()));
    public static final RegistryObject<Item> martian_dust = ITEMS.register("martian_dust",()-> new BlockItem(SpaceModBlocks.martian_dust.get(),new Item.Properties()));
    public static final RegistryObject<Item> basaltic_sand = ITEMS.register("basaltic_sand",(()->new BlockItem(SpaceModBlocks.basaltic_sand.get(),new Item.Properties())));
    public static final RegistryObject<Item> sulfate_powder = ITEMS.register("sulfate_powder",(()->new BlockItem(SpaceModBlocks.sulfate_powder.get(),new Item.Properties())));
    /**
     * basalt_block through scoria_block all sit under the miscellaneous heading in NATURE_TAB.
     */
    public static final RegistryObject<Item> basalt_block = ITEMS.register("basalt_block",(() ->new BlockItem(SpaceModBlocks.basalt_block.get(), new Item.Properties())));
    public static final RegistryObject<Item> vesicular_vasalt = ITEMS.register("vesicular_vasalt",(() ->new BlockItem(SpaceModBlocks.vesicular_vasalt.get(), new Item.Properties())));
    public static final RegistryObject<Item> olivine_basalt = ITEMS.register("olivine_basalt",(() ->new BlockItem(SpaceModBlocks.olivine_basalt.get(), new Item.Properties())));
    public static final RegistryObject<Item> gabbro_block = ITEMS.register("gabbro_block",(() ->new BlockItem(SpaceModBlocks.gabbro_block.get(), new Item.Properties())));
    public static final RegistryObject<Item> scoria_block = ITEMS.register("scoria_block",(() ->new BlockItem(SpaceModBlocks.scoria_block.get(), new Item.Properties())));

    /**
     * The plain items from here to titanium_ore have no block and share the property chain
     * m_41487_(64). So meteorite_iron_ore and titanium_ore are plain items, even though
     * aluminum_ore and the other ores above are block items.
     */
    public static final RegistryObject<Item> meteorite_iron_ore=ITEMS.register("meteorite_iron_ore",()-> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> aluminum = ITEMS.register("aluminum", () -> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> aluminum_ingot= ITEMS.register("aluminum_ingot",()->new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> graphite=ITEMS.register("graphite",()-> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> graphite_ingot= ITEMS.register("graphite_ingot",()->new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> silicon=ITEMS.register("silicon",()-> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> silicon_ingot= ITEMS.register("silicon_ingot",()->new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> steel_ingot= ITEMS.register("steel_ingot",()->new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> titanium =ITEMS.register("titanium",()-> new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> titanium_ingot= ITEMS.register("titanium_ingot",()->new Item(new Item.Properties().m_41487_(64)));
    public static final RegistryObject<Item> titanium_ore=ITEMS.register("titanium_ore",()-> new Item(new Item.Properties().m_41487_(64)));

    /**
     * The screwdriver gets m_41487_(1), the same value given to the four armor pieces, while the
     * material items get 64.
     */
    public static final RegistryObject<Item> screwdriver = ITEMS.register("screwdriver", () -> new ScrewdriverItem(new Item.Properties().m_41487_(1)));

    /**
     * RotorItem and LaserHeadItem are item classes from the items package that take the same
     * property chain as the material items.
     */
    public static final RegistryObject<Item> rotor = ITEMS.register("rotor", () -> new RotorItem(new Item.Properties().m_41487_(64)));
    public  static final RegistryObject<Item> laser_head = ITEMS.register("laser_head", () -> new LaserHeadItem(new Item.Properties().m_41487_(64)));
    /**
     * energy_cable, fluid_cable and data_cable are three separate items that all wrap the same
     * SpaceModBlocks.cable block, so each one places that one block. Only data_cable is among
     * NATURE_TAB's entries.
     */
    public static final RegistryObject<Item> energy_cable = ITEMS.register("energy_cable", ()  ->  new BlockItem(SpaceModBlocks.cable.get(), new Item.Properties()));
    public static final RegistryObject<Item> fluid_cable = ITEMS.register("fluid_cable", () ->  new BlockItem(SpaceModBlocks.cable.get(), new Item.Properties()));
    public static final RegistryObject<Item> data_cable = ITEMS.register("data_cable", () -> new BlockItem(SpaceModBlocks.cable.get(), new Item.Properties()));
    /**
     * screen is listed in NATURE_TAB, but shaft, solar_panel and combustion_generator below are
     * not.
     */
    public static final RegistryObject<Item> screen = ITEMS.register("screen", () -> new BlockItem(SpaceModBlocks.screen.get(), new Item.Properties()));
    public static final RegistryObject<Item> shaft= ITEMS.register("shaft", () -> new BlockItem(SpaceModBlocks.shaft.get(), new Item.Properties()));
    public static final RegistryObject<Item> solar_panel = ITEMS.register("solar_panel", () -> new BlockItem(SpaceModBlocks.solar_panel.get(), new Item.Properties()));
    /**
     * The field is named combustion_generator, but its block and registry id are
     * heat_conduction_generator. Lookups by id must use space:heat_conduction_generator, not the
     * field name.
     */
    public static final RegistryObject<Item> combustion_generator = ITEMS.register("heat_conduction_generator", () -> new BlockItem(SpaceModBlocks.heat_conduction_generator.get(), new Item.Properties()));

    //宇航服
    public static final RegistryObject<Item> spacesuit_helmet = ITEMS.register("spacesuit_helmet", () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));
    /**
     * Typed as a CHESTPLATE but registered under the id spacesuit_pants, so lookups by id see that
     * name rather than the field name.
     */
    public static final RegistryObject<Item> spacesuit_chestplate = ITEMS.register("spacesuit_pants", () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));
    /**
     * All four armor pieces use ArmorMaterials.LEATHER with the same properties, so their
     * protection and durability come from that vanilla material. They differ only in
     * ArmorItem.Type and id.
     */
    public static final RegistryObject<Item> spacesuit_leggings = ITEMS.register("spacesuit_leggings", () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> spacesuit_boots = ITEMS.register("spacesuit_boots", () -> new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));


    /**
     * Call this once with the bus that fires registry events. It attaches ITEMS so every field
     * above is filled, and SpaceModCreativeTab's tab supplier also depends on these items being
     * registered first.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}

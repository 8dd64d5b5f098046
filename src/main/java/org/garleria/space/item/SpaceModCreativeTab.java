/*
 * Registers one creative-mode tab in the "space" namespace and fills it with grouped entries taken
 * from SpaceModItems. The tab is a CustomCreativeModeTab whose entry list is put together by the
 * short helpers below: s makes a subheading, d an item entry, and e, n and i give further entry
 * kinds. Nothing is registered until register hands the deferred register to an event bus. After
 * that the registry runs the supplier given for NATURE_TAB.
 */
package org.garleria.space.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.garleria.space.util.helper.CustomCreativeModeTab;

public class SpaceModCreativeTab {
    /**
     * Holds tab registrations until register(bus) attaches it to a bus. Tab ids are created in the
     * "space" namespace, so this tab becomes space:nature_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "space");

    /**
     * The builder lambda calls get() on SpaceModItems fields, so it relies on those items already
     * being registered when the tab registry runs it. Entries are passed in order, each s heading
     * followed by the d items after it. Everything after the "miscellaneous" heading, from
     * mars_sand through titanium_ore, follows that single heading. The icon stack is built lazily
     * from meteorite_iron_ore.
     */
    public static final RegistryObject<CreativeModeTab> NATURE_TAB = CREATIVE_MODE_TABS.register("nature_tab", () -> new CustomCreativeModeTab.Builder(CreativeModeTab.Row.TOP, 0)
            .add(s(Component.m_237115_("itemGroup.space.classification.mercury").getString()), d(SpaceModItems.mercury_stone.get()), d(SpaceModItems.mercury_sand.get()), d(SpaceModItems.mercury_regolith.get()),
                    s(Component.m_237115_("itemGroup.space.classification.venus").getString()), d(SpaceModItems.venus_stone.get()), d(SpaceModItems.venus_sand.get()), d(SpaceModItems.venus_regolith.get()),
                    s(Component.m_237115_("itemGroup.space.classification.meteorite").getString()), d(SpaceModItems.meteorite.get()), d(SpaceModItems.meteorite_iron.get()),
                    s(Component.m_237115_("itemGroup.space.classification.moon").getString()), d(SpaceModItems.moon_basalt.get()), d(SpaceModItems.moon_anorthosite.get()),d(SpaceModItems.moon_sand.get()), d(SpaceModItems.moon_regolith.get())
                    ,s(Component.m_237115_("itemGroup.space.classification.miscellaneous").getString()),d(SpaceModItems.mars_sand.get().m_5456_()), d(SpaceModItems.mars_stone.get()), d(SpaceModItems.hematite_sand.get()),d(SpaceModItems.mars_gravel.get()),d(SpaceModItems.dry_ice.get()),d(SpaceModItems.meteorite_iron_ore.get()),
                    d(SpaceModItems.basaltic_sand.get()),d(SpaceModItems.martian_dust.get()),d(SpaceModItems.hematite_richsand.get()),d(SpaceModItems.sulfate_powder.get()), d(SpaceModItems.basalt_block.get()), d(SpaceModItems.vesicular_vasalt.get()), d(SpaceModItems.olivine_basalt.get()), d(SpaceModItems.gabbro_block.get()),
                    d(SpaceModItems.scoria_block.get())
                    ,d(SpaceModItems.data_cable.get()),d(SpaceModItems.screen.get()),
                    d(SpaceModItems.aluminum.get()), d(SpaceModItems.aluminum_ingot.get()), d(SpaceModItems.aluminum_ore.get()),d(SpaceModItems.deepslate_aluminum_ore.get()), d(SpaceModItems.deepslate_graphite_ore.get()), d(SpaceModItems.deepslate_silicon_ore.get()), d(SpaceModItems.deepslate_titanium_ore.get()),
                    d(SpaceModItems.graphite_ore.get()),d(SpaceModItems.graphite.get()), d(SpaceModItems.graphite_ingot.get()),
                    d(SpaceModItems.silicon.get()), d(SpaceModItems.silicon_ore.get()),d(SpaceModItems.silicon_ingot.get()),d(SpaceModItems.steel_ingot.get()),
                    d(SpaceModItems.titanium.get()), d(SpaceModItems.titanium_ingot.get()),d(SpaceModItems.titanium_ore.get()))
            .m_257941_(Component.m_237115_("itemGroup.space.nature_tab"))
            .m_257737_(() -> new ItemStack(SpaceModItems.meteorite_iron_ore.get()))
            .m_257652_()
    );


    public static final CustomCreativeModeTab.ITabEntry e(){
        return CustomCreativeModeTab.ITabEntry.EMPTY;
    }
    public static final CustomCreativeModeTab.ITabEntry n(){return CustomCreativeModeTab.ITabEntry.LINE_BREAK;}

    /**
     * Public counterpart of d that takes a stack supplier directly and yields an Item entry rather
     * than a DuplicateItem.
     */
    public static final CustomCreativeModeTab.ITabEntry.Item i(Supplier<ItemStack> item){
        return new CustomCreativeModeTab.ITabEntry.Item(item);
    }
    /**
     * Wraps the item in a supplier that creates a new ItemStack on every call, so calls never
     * share one stack instance.
     */
    private static final CustomCreativeModeTab.ITabEntry.DuplicateItem d(ItemLike item){
        return new CustomCreativeModeTab.ITabEntry.DuplicateItem(()->new ItemStack(item));
    }

    /**
     * The argument goes through the same component factory again. In NATURE_TAB it receives the
     * text already produced by getString() on a component, not the raw key.
     */
    private static final CustomCreativeModeTab.ITabEntry.Subheading s(String translationKey){
        return new CustomCreativeModeTab.ITabEntry.Subheading(Component.m_237115_( translationKey));
    }

    /**
     * Without this call on the event bus, NATURE_TAB is never created and its get() cannot
     * resolve.
     */
    public static void register(final IEventBus bus)
    {
        CREATIVE_MODE_TABS.register(bus);
    }

}

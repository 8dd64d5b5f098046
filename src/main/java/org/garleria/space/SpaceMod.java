/*
 * Registers this mod's blocks, items, block entities, creative tab and network handler on the mod
 * event bus, then its common and client configs. The Valkyrien Skies compat is registered only
 * when that mod is present. On a data run, the block and item tag providers are handed to the
 * generator.
 */
package org.garleria.space;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.garleria.space.block.SpaceModBlockEntities;
import org.garleria.space.block.SpaceModBlocks;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.compat.CompatMods;
import org.garleria.space.compat.valkyrienskies.VSModCompat;
import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.datagen.tags.SpaceBlockTagsProvider;
import org.garleria.space.datagen.tags.SpaceItemTagsProvider;
import org.garleria.space.item.SpaceModCreativeTab;
import org.garleria.space.item.SpaceModItems;
import org.garleria.space.network.SpaceNetworkHandler;

/**
 * The mod's entry point: hands every register to the mod event bus and registers the configs.
 */
@Mod("space")
@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SpaceMod {
    public SpaceMod(IEventBus modEventBus) {
        SpaceModBlocks.register(modEventBus);
        SpaceModItems.register(modEventBus);
        SpaceModBlockEntities.register(modEventBus);
        SpaceModCreativeTab.register(modEventBus);
        SpaceNetworkHandler.register(modEventBus);
        // The compat classes are reached only inside this check, so nothing of theirs is loaded
        // when the valkyrienskies mod is absent.
        if (CompatMods.VS.isLoaded()) {
            VSModCompat.register();
        }
        // Each spec is registered under its own type, so the common values are read on both sides
        // and the client values only on the client.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SpaceModCommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SpaceModClientConfig.SPEC);
    }

    /**
     * A data run hands the mod's tag providers to the data generator.
     */
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        // The block tag provider is added first because the item tag provider takes its
        // contentsGetter. Both are added with event.includeServer(), so both run only when server
        // data is requested.
        DataGenerator generator = event.getGenerator();
        SpaceBlockTagsProvider blockTags = generator.addProvider(event.includeServer(),
                new SpaceBlockTagsProvider(generator.getPackOutput(), event.getLookupProvider(), event.getExistingFileHelper()));
        generator.addProvider(event.includeServer(), new SpaceItemTagsProvider(generator.getPackOutput(), event.getLookupProvider(),
                blockTags.contentsGetter(), event.getExistingFileHelper()));
    }
}

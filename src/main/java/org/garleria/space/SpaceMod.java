package org.garleria.space;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.garleria.space.block.SpaceModBlockEntities;
import org.garleria.space.block.SpaceModBlocks;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.compat.CompatMods;
import org.garleria.space.compat.valkyrienskies.VSModCompat;
import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.item.SpaceModCreativeTab;
import org.garleria.space.item.SpaceModItems;
import org.garleria.space.network.SpaceNetworkHandler;

/**
 * The mod's entry point: hands every register to the mod event bus and registers the configs.
 */
@Mod("space")
public class SpaceMod {
    public SpaceMod(IEventBus modEventBus) {
        SpaceModBlocks.register(modEventBus);
        SpaceModItems.register(modEventBus);
        SpaceModBlockEntities.register(modEventBus);
        SpaceModCreativeTab.register(modEventBus);
        SpaceNetworkHandler.register(modEventBus);
        if (CompatMods.VS.isLoaded()) {
            VSModCompat.register();
        }
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SpaceModCommonConfig.SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SpaceModClientConfig.SPEC);
    }
}

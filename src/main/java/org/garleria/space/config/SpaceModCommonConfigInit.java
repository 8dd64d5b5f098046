/*
 * Handles mod construction on the mod event bus by queueing a runnable with enqueueWork; the
 * runnable has an empty body, so it performs no setup.
 */
package org.garleria.space.config;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLConstructModEvent;

@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SpaceModCommonConfigInit {

    @SubscribeEvent
    public static void register(FMLConstructModEvent event) {
        event.enqueueWork(() -> {});
    }

}

/*
 * Listens on the mod event bus for mod construction and queues deferred work through enqueueWork,
 * but the queued runnable is empty, so nothing runs.
 */
package org.garleria.space.config;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLConstructModEvent;

@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.MOD)
public class SpaceModClientConfigInit {

    @SubscribeEvent
    public static void register(FMLConstructModEvent event) {
        event.enqueueWork(() -> {});
    }

}

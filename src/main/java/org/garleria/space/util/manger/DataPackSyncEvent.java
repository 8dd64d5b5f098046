/*
 * When a player logs in on the server side, sends that player one packet per entry in the shared
 * data-pack map, each carrying the stored value and its key.
 */
package org.garleria.space.util.manger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.data.SyncDataPack;

@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DataPackSyncEvent {
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match lets only server player entities through, so client-side login events
        // send nothing.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // Each value is looked up again by its key, and an empty map sends no packets.
            for (ResourceLocation resourceLocation : SpaceModDataPackManger.SyncDataPack.keySet()) {
                SpaceNetworkHandler.INSTANCE.send(
                        PacketDistributor.PLAYER.with(() -> serverPlayer),
                        new SyncDataPack(
                                SpaceModDataPackManger.SyncDataPack.get(resourceLocation),
                                resourceLocation
                        )
                );
            }
        }
    }
}

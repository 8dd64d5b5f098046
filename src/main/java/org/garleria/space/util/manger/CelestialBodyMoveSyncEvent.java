/*
 * On a dedicated server, at the start of each level tick, sends every player one packet per
 * celestial body in that level. Each packet carries the body's name, position and rotation, along
 * with an identifier read from the level. Levels without a space world send nothing.
 */
package org.garleria.space.util.manger;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.PacketDistributor;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.data.SyncCelestialBodyMove;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "space")
public class CelestialBodyMoveSyncEvent {
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // The START check keeps the broadcast to once per tick, because the tick event fires for
        // both phases. Integrated servers are skipped by the dedicated-server test.
        if (FMLEnvironment.dist.isDedicatedServer() && event.phase == TickEvent.Phase.START) {
            SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(event.level);
            if (spaceWorld == null) {
                return;
            }
            MinecraftServer minecraftServer = event.level.m_7654_();
            if (minecraftServer == null) {
                return;
            }
            // Packets go to all connected players whatever level they are in, so traffic grows
            // with bodies times levels times players.
            for (CelestialBody celestialBody : spaceWorld.getAllCelestialBody()) {
                SpaceNetworkHandler.INSTANCE.send(
                        PacketDistributor.ALL.noArg(),
                        new SyncCelestialBodyMove(
                                event.level.m_46472_().m_135782_(),
                                celestialBody.getName(),
                                celestialBody.getPos(),
                                celestialBody.getRotate()
                        )
                );
            }
        }
    }
}

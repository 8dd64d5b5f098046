/*
 * On server levels, sends each player in the level the list of dynamic structures whose centre
 * lies within range. Range is a count read from the server, times 16. A packet goes out even when
 * no structure is near, so the list can be empty. The false flag is passed unchanged. With no
 * phase check, this runs for both phases of every tick.
 */
package org.garleria.space.util.manger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.other.SyncDynamicStructure;
import org.garleria.space.util.accessor.DynamicStructureLevelAccessor;
import org.garleria.space.util.helper.DynamicStructure;
import org.joml.Vector3d;

@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DynamicStructureSyncEvent {
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        Level level = event.level;
        // Client-side levels return before the ServerLevel cast and the accessor cast.
        if (level.m_5776_()) {
            return;
        }
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        DynamicStructureLevelAccessor dynamicStructureLevelAccessor = (DynamicStructureLevelAccessor) serverLevel;
        for (ServerPlayer serverPlayer : serverLevel.m_6907_()) {
            List<DynamicStructure> syncData = new ArrayList<>();
            for (DynamicStructure dynamicStructure : dynamicStructureLevelAccessor.space$getAllDynamicStructure()) {
                Vector3d pos = new Vector3d(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
                // Compares the straight-line distance from the player to the structure centre.
                // With a count of 10 the limit is 160 blocks, and a structure exactly at the limit
                // is left out.
                if (pos.distance(dynamicStructure.center) < (level.m_7654_().m_6846_().m_11312_() * 16)) {
                    syncData.add(dynamicStructure);
                }
            }
            SpaceNetworkHandler.INSTANCE.send(
                    PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new SyncDynamicStructure(
                            syncData,
                            false
                    )
            );
        }
    }
}

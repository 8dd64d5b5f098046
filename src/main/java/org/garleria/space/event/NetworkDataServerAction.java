/*
 * Keeps each server level's energy network tag in world saved data. On level load the stored tag
 * is handed to the level through NetworkLevelAccessor. On level save the level's current tag is
 * pulled back into the saved data, which is then marked with m_77760_. Server start and stop
 * events also start and stop the orbit physics thread.
 */
package org.garleria.space.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.util.accessor.NetworkLevelAccessor;
import org.garleria.space.util.helper.OrbitPhysicalThread;
import org.jetbrains.annotations.NotNull;

@Mod.EventBusSubscriber
public class NetworkDataServerAction {
    @SubscribeEvent
    public static void OnWorldLoad(LevelEvent.Load event) {
        // Only runs for a ServerLevel on which m_5776_ is false; a level without the accessor gets
        // nothing loaded.
        if (!event.getLevel().m_5776_()) {
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                NetworkDataWorldAction energyNetworkDataWorldAction = NetworkDataWorldAction.get(serverLevel,"energy");
                if (energyNetworkDataWorldAction != null) {
                    if (serverLevel instanceof NetworkLevelAccessor networkLevelAccessor) {
                        networkLevelAccessor.space$readAllEnergyNetWorkTag(energyNetworkDataWorldAction.read());
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onWorldSave(LevelEvent.Save event) {
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            NetworkDataWorldAction energyNetworkDataWorldAction = NetworkDataWorldAction.get(serverLevel,"energy");
            if (energyNetworkDataWorldAction != null) {
                if (serverLevel instanceof NetworkLevelAccessor networkLevelAccessor) {
                    // The tag is stored before m_77760_(true) is called, so the data marked is the
                    // one just taken from the level.
                    energyNetworkDataWorldAction.saveto(networkLevelAccessor.space$getAllEnergyNetWorkTag());
                    energyNetworkDataWorldAction.m_77760_(true);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onServerStart(ServerAboutToStartEvent event) {
        OrbitPhysicalThread.StartThread();
    }

    @SubscribeEvent
    public static void onServerStop(ServerStoppingEvent event) {
        OrbitPhysicalThread.StopThread();
    }

    public static class NetworkDataWorldAction extends SavedData
    {
        private CompoundTag Data = new CompoundTag();

        /**
         * Used by the data storage when saved data already exists; the given tag becomes the held
         * tag as is.
         */
        private static NetworkDataWorldAction load( CompoundTag tag)
        {
            NetworkDataWorldAction data = new NetworkDataWorldAction();
            data.Data = tag;
            return data;
        }

        @Override
        public @NotNull CompoundTag m_7176_(@NotNull CompoundTag compoundTag) {
            return Data.m_6426_();
        }

        public void saveto(CompoundTag tag)
        {
            this.Data = tag;
        }

        public CompoundTag read()
        {
            return Data.m_6426_();
        }

        /**
         * Only the names energy, fluid and data are accepted, each stored under the name plus
         * _network, so energy maps to energy_network. Any other name gives null, which callers
         * must check.
         */
        public static NetworkDataWorldAction get( ServerLevel level,String data)
        {
            if(data.equals("energy") || data.equals("fluid") || data.equals("data")) {
                return level.m_8895_().m_164861_(NetworkDataWorldAction::load,
                        NetworkDataWorldAction::new,
                        data+"_network");
            }
            return null;
        }
    }
}

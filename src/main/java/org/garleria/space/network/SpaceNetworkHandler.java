/*
 * Creates one shared network channel and registers six message types on it, each with an integer
 * id and its class's static encode, decode and handle methods. The channel accepts the other side
 * only when its reported protocol version equals "1.0". Senders elsewhere go through INSTANCE, so
 * register must run before any message is sent. Both sides must register the same ids the same way
 * for a message to decode into the right class.
 */
package org.garleria.space.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import org.garleria.space.network.data.SyncCelestialBodyMove;
import org.garleria.space.network.data.SyncDataPack;
import org.garleria.space.network.event.SyncSmoothTeleportNewPosPacket;
import org.garleria.space.network.event.SyncSmoothTeleportShipPacket;
import org.garleria.space.network.other.SyncDynamicStructure;
import org.garleria.space.network.other.SyncSpaceEntitySpeed;

/**
 * The class that registers the network packets into a simple channel
 */
public class SpaceNetworkHandler {
    /**
     * The Simple Channel Instance
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("space", "main"), () -> "1.0",
            version -> "1.0".equals(version),
            version -> "1.0".equals(version)
    );

    /**
     * The event bus argument is not used. Ids 0 and 1 are limited to server-to-client play
     * traffic, while ids 10, 11, 21 and 22 are given no direction. Ids may have gaps but must be
     * unique on the channel.
     */
    public static void register(IEventBus ignoredEventBus) {
        INSTANCE.registerMessage(0, SyncDataPack.class, SyncDataPack::encode, SyncDataPack::decode, SyncDataPack::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        INSTANCE.registerMessage(1, SyncCelestialBodyMove.class, SyncCelestialBodyMove::encode, SyncCelestialBodyMove::decode, SyncCelestialBodyMove::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        INSTANCE.registerMessage(10, SyncSmoothTeleportNewPosPacket.class, SyncSmoothTeleportNewPosPacket::encode, SyncSmoothTeleportNewPosPacket::decode, SyncSmoothTeleportNewPosPacket::handle);
        INSTANCE.registerMessage(11, SyncSmoothTeleportShipPacket.class, SyncSmoothTeleportShipPacket::encode, SyncSmoothTeleportShipPacket::decode, SyncSmoothTeleportShipPacket::handle);

        INSTANCE.registerMessage(21, SyncSpaceEntitySpeed.class, SyncSpaceEntitySpeed::encode, SyncSpaceEntitySpeed::decode, SyncSpaceEntitySpeed::handle);
        INSTANCE.registerMessage(22, SyncDynamicStructure.class, SyncDynamicStructure::encode, SyncDynamicStructure::decode, SyncDynamicStructure::handle);
    }
}

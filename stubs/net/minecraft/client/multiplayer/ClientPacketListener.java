// Stand-in for Minecraft's ClientPacketListener: the client's side of the connection. It turns what the server sends
// into the client's level and players, on the client thread, and answers a teleport with the player's position.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundAcceptTeleportationPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.simple.SimpleChannel;

public class ClientPacketListener {
    private final Minecraft minecraft;
    /** The way back to the server: what it hands a packet to. */
    private final Connection toServer;

    public ClientPacketListener(Minecraft minecraft, Connection toServer) {
        this.minecraft = minecraft;
        this.toServer = toServer;
    }

    /** A packet from the server, handled at the client's next tick. */
    public void receive(Packet<?> packet) {
        minecraft.execute(() -> handle(packet));
    }

    /** A mod channel's message from the server; its handler queues its own work for the client thread. */
    public void receive(SimpleChannel channel, byte[] bytes) {
        channel.handle(bytes, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
    }

    public void handle(Packet<?> packet) {
        if (packet instanceof ClientboundLoginPacket login) handleLogin(login);
        else if (packet instanceof ClientboundRespawnPacket respawn) handleRespawn(respawn);
        else if (packet instanceof ClientboundPlayerPositionPacket position) handleMovePlayer(position);
        else if (packet instanceof ClientboundAddPlayerPacket add) handleAddPlayer(add);
        else if (packet instanceof ClientboundTeleportEntityPacket teleport) handleTeleportEntity(teleport);
        else if (packet instanceof ClientboundMoveEntityPacket move) handleMoveEntity(move);
        else if (packet instanceof ClientboundSetEquipmentPacket equipment && minecraft.f_91073_.m_6815_(equipment.entityId()) instanceof LivingEntity living) {
            living.m_8061_(equipment.slot(), equipment.stack());
        }
        else if (packet instanceof ClientboundBlockUpdatePacket block && minecraft.f_91073_ != null) minecraft.f_91073_.m_7731_(block.pos(), block.state(), 2);
        else if (packet instanceof ClientboundBlockEntityDataPacket data && minecraft.f_91073_ != null) {
            BlockEntity blockEntity = minecraft.f_91073_.m_7702_(data.m_131703_());
            if (blockEntity != null) blockEntity.m_142466_(data.m_131708_());
            minecraft.f_91060_.blockChanged(data.m_131703_());
        }
    }

    public void handleLogin(ClientboundLoginPacket packet) {
        ClientLevel level = new ClientLevel(packet.dimension());
        minecraft.m_91156_(level);
        LocalPlayer player = new LocalPlayer(level, packet.name());
        player.setId(packet.playerId());
        minecraft.f_91074_ = player;
        minecraft.m_91118_(player);
        level.addPlayer(player);
    }

    public void handleRespawn(ClientboundRespawnPacket packet) {
        LocalPlayer localPlayer = this.minecraft.f_91074_;
        ClientLevel level = this.minecraft.f_91073_;
        if (!packet.dimension().equals(level.m_46472_())) {
            level = new ClientLevel(packet.dimension());
            this.minecraft.m_91156_(level);
            this.minecraft.m_91152_(new ReceivingLevelScreen());
        }
        level.removePlayer(localPlayer);
        LocalPlayer newPlayer = new LocalPlayer(level, localPlayer.getName());
        newPlayer.setId(localPlayer.m_19879_());
        this.minecraft.f_91074_ = newPlayer;
        this.minecraft.cameraEntity = newPlayer;
        newPlayer.resetPos();
        newPlayer.setYRot(-180.0F);
        level.addPlayer(newPlayer);
    }

    /** The server put the player here: the client takes the place and tells the server it did. */
    public void handleMovePlayer(ClientboundPlayerPositionPacket packet) {
        Player player = this.minecraft.f_91074_;
        player.m_7678_(packet.x, packet.y, packet.z, packet.yRot, packet.xRot);
        toServer.send(new ServerboundAcceptTeleportationPacket(packet.id));
        toServer.send(new ServerboundMovePlayerPacket.PosRot(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_(), false));
    }

    public void handleAddPlayer(ClientboundAddPlayerPacket packet) {
        RemotePlayer player = new RemotePlayer(this.minecraft.f_91073_, packet.name);
        player.setId(packet.id);
        player.m_6034_(packet.x, packet.y, packet.z);
        player.setOldPosAndRot();
        this.minecraft.f_91073_.addPlayer(player);
    }

    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity entity = this.minecraft.f_91073_.m_6815_(packet.id);
        // Only living entities move, keeping their own pitch, unlike Minecraft, which eases any
        // entity not controlled here towards the packet's position and angles.
        if (entity instanceof LivingEntity living && !living.m_6109_()) living.lerpTo(packet.x, packet.y, packet.z, living.m_146909_(), 3);
    }

    public void handleMoveEntity(ClientboundMoveEntityPacket packet) {
        Entity entity = this.minecraft.f_91073_.m_6815_(packet.entityId());
        // Only the turn is applied, and at once, unlike Minecraft, which also moves the entity by
        // the packet's deltas, eases the angles and sets whether it is on the ground.
        if (entity != null && !entity.m_6109_() && packet.m_132533_()) {
            entity.m_146922_(packet.yRot() * 360 / 256F);
            entity.m_146926_(packet.xRot() * 360 / 256F);
        }
    }
}

// Stand-in for Minecraft's ServerPlayer: a player logged in to the server, with an operator's permission level.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final Connection connection = new Connection();
    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private final MinecraftServer server;
    private final int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() { return server; }


    /** What the player wears reaches its client, as the game's inventory sync does. */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        super.m_8061_(slot, stack);
        connection.send(new ClientboundSetEquipmentPacket(m_19879_(), slot, stack));
    }

    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}

// Stand-in for Minecraft's ServerPlayer: a player logged in to the server, with an operator's permission level.
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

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


    @Override
    public boolean m_20310_(int level) { return permissionLevel >= level; }
}

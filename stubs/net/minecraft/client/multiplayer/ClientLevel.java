// Stand-in for Minecraft's ClientLevel: the client's copy of the level its player is in.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final List<Player> players = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    @Override
    protected LevelChunk loadChunk(ChunkPos pos) {
        return new LevelChunk(this, pos);
    }

    @Override
    public MinecraftServer m_7654_() { return null; }

    @Override
    public List<Player> m_6907_() { return players; }
}

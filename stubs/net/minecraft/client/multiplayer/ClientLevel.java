// Stand-in for Minecraft's ClientLevel: the client's copy of the level its player is in.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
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

    public void tickTime() { gameTime++; }

    public java.util.Collection<LevelChunk> loadedChunks() { return chunks.values(); }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        net.minecraft.client.Minecraft.m_91087_().f_91060_.blockChanged(pos);
    }

    /** The fraction of the day, 0 at sunrise. */
    public float getTimeOfDay(float partialTick) {
        // Linear in game time, unlike Minecraft, which bends the day time through a curve.
        return ((gameTime + partialTick) % 24000) / 24000F;
    }

    public float m_46942_(float partialTick) { return getTimeOfDay(partialTick); }

    /** How dark the sky is, from 0 at noon to 1 at night. */
    public float getSkyDarken(float partialTick) {
        float darkness = 1 - ((float) Math.cos(getTimeOfDay(partialTick) * Math.PI * 2) * 2 + 0.2F);
        // Stops here, unlike Minecraft's ClientLevel, which inverts this, dims for rain and
        // thunder, then scales it into 0.2 to 1.
        return Math.max(0, Math.min(1, darkness));
    }

    @Override
    public List<Player> m_6907_() { return players; }

    public void addPlayer(Player player) {
        player.setLevel(this);
        players.add(player);
        entities.add(player);
    }

    public void removePlayer(Player player) {
        players.remove(player);
        entities.remove(player);
    }

    public Entity m_6815_(int id) {
        return entities.stream().filter(entity -> entity.m_19879_() == id).findFirst().orElse(null);
    }
}

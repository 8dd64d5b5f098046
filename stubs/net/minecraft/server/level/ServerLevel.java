// Stand-in for Minecraft's ServerLevel: a level of the running server, with its chunks, scheduled ticks, saved data and players.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraft.world.ticks.ScheduledTick;
import net.minecraft.world.ticks.TickContainerAccess;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionType dimensionType;
    private final ChunkMap chunkMap;
    private final DimensionDataStorage dataStorage;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<ServerPlayer, ChunkPos> playerChunks = new HashMap<>();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>(() -> {
        List<TickContainerAccess<Block>> containers = new ArrayList<>();
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) containers.add(chunk.m_183531_());
        return containers;
    });

    private final LevelTicks<Fluid> fluidTicks = new LevelTicks<>(() -> {
        List<TickContainerAccess<Fluid>> containers = new ArrayList<>();
        for (LevelChunk chunk : new ArrayList<>(chunks.values())) containers.add(chunk.m_183526_());
        return containers;
    });

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, Path folder) {
        super(dimension, false);
        this.server = server;
        this.dimensionType = dimensionType;
        this.chunkMap = new ChunkMap(this, folder);
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    @Override
    protected LevelChunk loadChunk(ChunkPos pos) {
        return (LevelChunk) chunkMap.schedule(new ChunkHolder(pos), ChunkStatus.f_62326_).join().left().orElseThrow();
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public List<ServerPlayer> m_6907_() { return players; }

    public DimensionDataStorage m_8895_() { return dataStorage; }
    public DimensionType m_6042_() { return dimensionType; }

    @Override
    public int m_141937_() { return dimensionType.f_156647_(); }

    @Override
    public int m_151558_() { return dimensionType.f_156647_() + dimensionType.f_156648_(); }

    public void m_186460_(BlockPos pos, Block block, int delay) {
        m_46745_(pos).m_183531_().schedule(new ScheduledTick<>(block, pos, gameTime + delay));
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        // The chunks around each player stay loaded, as the game keeps them.
        for (ServerPlayer player : players) {
            ChunkPos center = new ChunkPos(player.m_20183_());
            // Only a fixed 5 by 5 square of chunks around each player is loaded here, whereas
            // Minecraft keeps the chunks within the server's view distance.
            for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) getChunk(new ChunkPos(center.f_45578_ + x, center.f_45579_ + z));
            // A player that moved into another chunk is added to it.
            if (!center.equals(playerChunks.put(player, center))) getChunk(center).m_6286_(player);
        }
        blockTicks.tick(gameTime, 65536, this::tickBlock);
        fluidTicks.tick(gameTime, 65536, this::tickFluid);
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.m_213877_()) continue;
            entity.setOldPosAndRot();
            entity.f_19797_++;
            entity.tick();
        }
        entities.removeIf(Entity::m_213877_);
        // The client is told where the server moved its player.
        for (ServerPlayer player : players) player.f_8906_.syncPosition();
    }

    public void scheduleFluidTick(BlockPos pos, Fluid fluid, int delay) {
        m_46745_(pos).m_183526_().schedule(new ScheduledTick<>(fluid, pos, gameTime + delay));
    }

    private void tickFluid(BlockPos pos, Fluid fluid) {
        FluidState state = m_6425_(pos);
        if (state.m_76152_() == fluid && fluid instanceof FlowingFluid flowing) flowing.tick(this, pos, state);
    }

    private void tickBlock(BlockPos pos, Block block) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) block.m_213897_(state, this, pos, f_46441_);
    }

    /** The block and its block entity's update go to the players of this level. */
    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity blockEntity = m_7702_(pos);
        Packet<ClientGamePacketListener> update = blockEntity == null ? null : blockEntity.m_58483_();
        // Every player of the level gets the update here, whereas Minecraft sends it only to the
        // players tracking that chunk.
        for (ServerPlayer player : players) {
            player.connection.send(new ClientboundBlockUpdatePacket(pos, newState));
            if (update != null) player.connection.send(update);
        }
    }

    /** A player new to this level gets the level and the blocks of the chunks around it. */
    public void sendLevelTo(ServerPlayer player) {
        player.connection.send(player.f_8906_.joined ? new ClientboundRespawnPacket(m_46472_()) : new ClientboundLoginPacket(player.m_19879_(), player.getName(), m_46472_()));
        player.f_8906_.joined = true;
        ChunkPos center = new ChunkPos(player.m_20183_());
        for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
            LevelChunk chunk = getChunk(new ChunkPos(center.f_45578_ + x, center.f_45579_ + z));
            chunk.blocks.forEach((pos, state) -> m_7260_(pos, state, state, 2));
        }
        player.f_8906_.teleport(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
    }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        m_46745_(entity.m_20183_()).m_6286_(entity);
        if (entity instanceof ServerPlayer player && !players.contains(player)) {
            players.add(player);
            sendLevelTo(player);
        }
        // This always returns true, whereas Minecraft's addFreshEntity can refuse an entity, for
        // example one whose UUID is already in the level, and then return false.
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        if (entity instanceof ServerPlayer player) players.remove(player);
    }

    public void save() {
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(this));
        for (LevelChunk chunk : chunks.values()) chunkMap.save(chunk);
        dataStorage.m_78151_();
    }
}

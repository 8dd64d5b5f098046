/*
 * A LevelChunk with no real contents. Every block and fluid query returns a fixed state, several
 * object lookups return null, heightmaps are empty, and tick containers come from
 * BlackholeTickAccess. The overridden void methods other than m_6286_ do nothing. Only
 * ServerPlayer entities passed to m_6286_ are tracked, in a list that removeEntity shrinks and
 * getPlayers exposes read-only. shouldUseEmptyChunk decides from a space world check and
 * coordinate bounds whether such a chunk applies.
 */
package org.garleria.space.util.accessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.ticks.BlackholeTickAccess;
import net.minecraft.world.ticks.TickContainerAccess;

import org.garleria.space.compat.CompatMods;
import org.garleria.space.util.classes.SpaceWorld;

public class FakeChunkAccess extends LevelChunk {

    /**
     * Holds only ServerPlayer entities, and anything else passed in is dropped; the same player
     * added twice appears twice.
     */
    private final List<ServerPlayer> players = new ArrayList<>();

    public FakeChunkAccess(Level level, ChunkPos pos) {
        super(level, pos);
    }

    @Override
    public void m_6286_(Entity entity) {
        if (entity instanceof ServerPlayer serverPlayer) {
            players.add(serverPlayer);
        }
    }

    public void removeEntity(Entity entity) {
        if (entity instanceof ServerPlayer player) {
            // List.remove drops only the first matching entry, so a player added twice needs two
            // removals.
            players.remove(player);
        }
    }

    public List<ServerPlayer> getPlayers() {
        // A read-only view that reflects later adds and removes but rejects changes made through
        // it.
        return Collections.unmodifiableList(players);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return Blocks.f_50016_.m_49966_();
    }

    @Override
    public void m_8092_(boolean value) {
    }

    @Override
    public boolean m_6344_() {
        return false;
    }

    @Override
    public boolean m_6332_() {
        return true;
    }

    @Override
    public Collection<Map.Entry<Heightmap.Types, Heightmap>> m_6890_() {
        return Collections.emptySet();
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return Fluids.f_76191_.m_76145_();
    }

    @Override
    public FluidState m_62814_(int x, int y, int z) {
        return Fluids.f_76191_.m_76145_();
    }

    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        return null;
    }

    @Override
    public void m_142169_(BlockEntity blockEntity) {
    }

    @Override
    public ChunkStatus m_6415_() {
        return ChunkStatus.f_62326_;
    }

    @Override
    public void m_8114_(BlockPos pos) {
    }

    @Override
    public CompoundTag m_8051_(BlockPos pos) {
        return null;
    }

    @Override
    public TickContainerAccess<Block> m_183531_() {
        return BlackholeTickAccess.m_193144_();
    }

    @Override
    public TickContainerAccess<Fluid> m_183526_() {
        return BlackholeTickAccess.m_193144_();
    }

    @Override
    public ChunkAccess.TicksToSave m_183568_() {
        return null;
    }

    public static boolean shouldUseEmptyChunk(Level level, int x, int z) {
        // True only when the level has a space world server and either the column lies outside the
        // checked x and z bounds or CompatMods.VS is not loaded; for example, x = 2000000 exceeds
        // 1792000, so a space level returns true whatever VS reports.
        return SpaceWorld.getSpaceWorldServer(level) != null &&
                (x < -1792000 || x > 1792000 || z < 768000 || z > 1792000 || !CompatMods.VS.isLoaded());
    }
}

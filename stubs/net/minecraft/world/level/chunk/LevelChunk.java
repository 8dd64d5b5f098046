// Stand-in for Minecraft's LevelChunk: a loaded chunk, which calls the block hooks as its blocks change.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.ticks.LevelChunkTicks;
import net.minecraft.world.ticks.TickContainerAccess;

public class LevelChunk extends ChunkAccess {
    final Level level;
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final LevelChunkTicks<Block> blockTicks = new LevelChunkTicks<>();
    private final LevelChunkTicks<Fluid> fluidTicks = new LevelChunkTicks<>();

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos);
        this.level = level;
    }


    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    public FluidState m_62814_(int x, int y, int z) {
        return m_6425_(new BlockPos(x, y, z));
    }

    /** Sets a state and calls the old block's onRemove and the new block's onPlace, making its block entity in between. */
    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!level.f_46443_) old.m_60734_().m_6810_(old, level, pos, state, isMoving);
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = m_7702_(pos);
            if (blockEntity == null || blockEntity.m_58901_()) {
                // Minecraft skips a null from the factory, while here the null reaches m_142169_,
                // which would then throw.
                m_142169_(entityBlock.m_142194_(pos, state));
            } else {
                blockEntity.m_155250_(state);
            }
        }
        if (!level.f_46443_) state.m_60734_().m_6807_(state, level, pos, old, isMoving);
        f_187603_ = true;
        return old;
    }

    @Override
    public void m_142169_(BlockEntity blockEntity) {
        blockEntity.m_142339_(level);
        blockEntity.m_6339_();
        BlockEntity old = blockEntities.put(blockEntity.m_58899_(), blockEntity);
        if (old != null && old != blockEntity) old.m_7651_();
    }

    @Override
    public void m_8114_(BlockPos pos) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.m_7651_();
    }

    public int getHeight(int x, int z) {
        return blocks.keySet().stream().filter(p -> p.m_123341_() == x && p.m_123343_() == z).mapToInt(p -> p.m_123342_() + 1)
                .max().orElse(level.m_141937_());
    }

    public Collection<BlockEntity> m_62954_() {
        return blockEntities.values();
    }

    @Override
    public void m_6286_(Entity entity) {
    }

    @Override
    public ChunkStatus m_6415_() {
        return ChunkStatus.f_62326_;
    }

    @Override
    public CompoundTag m_8051_(BlockPos pos) {
        BlockEntity blockEntity = m_7702_(pos);
        return blockEntity == null ? null : blockEntity.m_187480_();
    }

    @Override
    public Collection<Map.Entry<Heightmap.Types, Heightmap>> m_6890_() {
        // Always empty here, while Minecraft's chunk returns its heightmaps, which its
        // setBlockState also keeps up to date.
        return List.of();
    }

    @Override
    public TickContainerAccess<Block> m_183531_() {
        return blockTicks;
    }

    @Override
    public TickContainerAccess<Fluid> m_183526_() {
        return fluidTicks;
    }

    @Override
    public TicksToSave m_183568_() {
        return new TicksToSave(blockTicks, fluidTicks);
    }
}

// Stand-in for Minecraft's ChunkAccess: blocks, block entities and ticks of one chunk.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.ticks.TickContainerAccess;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_;
    protected boolean f_187603_;

    protected ChunkAccess(ChunkPos pos) {
        f_187604_ = pos;
    }

    public ChunkPos m_7697_() { return f_187604_; }
    public void m_8092_(boolean unsaved) { f_187603_ = unsaved; }
    public boolean m_6344_() { return f_187603_; }
    public boolean m_6332_() { return false; }

    public abstract BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving);
    public abstract void m_142169_(BlockEntity blockEntity);
    public abstract void m_8114_(BlockPos pos);
    public abstract void m_6286_(Entity entity);
    public abstract ChunkStatus m_6415_();
    public abstract CompoundTag m_8051_(BlockPos pos);
    public abstract FluidState m_6425_(BlockPos pos);
    public abstract Collection<Map.Entry<Heightmap.Types, Heightmap>> m_6890_();
    public abstract TickContainerAccess<Block> m_183531_();
    public abstract TickContainerAccess<Fluid> m_183526_();
    public abstract TicksToSave m_183568_();

    public record TicksToSave(TickContainerAccess<Block> blocks, TickContainerAccess<Fluid> fluids) {
    }
}

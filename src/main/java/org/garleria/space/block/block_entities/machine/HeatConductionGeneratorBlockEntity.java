/*
 * Keeps one energy buffer of capacity 32768 for the generator. It saves the buffer under "OEnergy"
 * and syncs that tag to clients. The buffer is offered through the Forge energy capability only on
 * sides that are horizontal once the queried side is mapped through the block's FACING. Top,
 * bottom and null sides fall through to the base capability lookup. sendToClient marks the entity
 * changed and, on the server, sends a block update so clients receive the same tag.
 */
package org.garleria.space.block.block_entities.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;

import org.garleria.space.block.SpaceModBlockEntities;
import org.garleria.space.block.blocks.machine.HeatConductionGeneratorBlock;
import org.garleria.space.util.helper.EnergyStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;

public class HeatConductionGeneratorBlockEntity extends BlockEntity {
    /**
     * Load can swap in a new instance, and the capability suppliers read this field only when
     * resolved, so callers that resolve later get the current buffer.
     */
    public EnergyStorage outputEnergyStorage = new EnergyStorage(32768, false, true);
    public HeatConductionGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.heat_conduction_generator_block_entity.get(), pos, state);
    }
    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("OEnergy", this.outputEnergyStorage.saveToTag());
    }
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // If the key is missing, the buffer built at construction stays in place instead of being
        // replaced.
        if (tag.m_128441_("OEnergy")) {
            this.outputEnergyStorage = EnergyStorage.loadFromTag(tag.m_128469_("OEnergy"));
        }
    }
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Only reloads the buffer; unlike the cable, no model refresh or block update follows on
        // the client.
        this.m_142466_(pkt.m_131708_());
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    public void sendToClient() {
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            BlockPos blockPos = this.m_58899_();
            BlockState blockState = this.m_58900_();
            this.f_58857_.m_7260_(blockPos, blockState, blockState, 3);
        }
    }

    public <T> @NotNull LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // side relative to the block's facing; a null side stays null and gets the default
        Direction real_side = side == null ? null : Direction.m_252919_(this.m_58900_().m_61143_(HeatConductionGeneratorBlock.FACING).m_253075_().get(new Matrix4f()), side);
        if (cap == ForgeCapabilities.ENERGY) {
            // The test is on the rotated side, so which world side gives energy follows the
            // block's FACING, while the answer for the two vertical sides stays no.
            if (real_side == Direction.EAST || real_side == Direction.NORTH || real_side == Direction.SOUTH || real_side == Direction.WEST)
                return LazyOptional.of(() -> this.outputEnergyStorage).cast();
        }
        return super.getCapability(cap, side);
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

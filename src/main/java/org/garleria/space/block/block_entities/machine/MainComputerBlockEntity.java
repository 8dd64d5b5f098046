/*
 * Pairs an energy buffer of capacity 32768 with a DataStorage. It saves them under "Energy" and
 * "Data", syncs the same tag to clients and offers each through its capability. Neither capability
 * checks the side, so a query from any face, or with no face, gets the same two objects. Load
 * replaces a storage only when its key is present; sendToClient marks the entity changed and, on
 * the server, sends a block update.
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
import org.garleria.space.util.helper.DataStorage;
import org.garleria.space.util.helper.EnergyStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MainComputerBlockEntity extends BlockEntity {
    /**
     * Capability suppliers read this field when resolved, so a buffer swapped in by load is the
     * one callers get.
     */
    public EnergyStorage energyStorage = new EnergyStorage(32768, true, false);
    public DataStorage dataStorage = new DataStorage();

    public MainComputerBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.modular_block_block_entity.get(), pos, state);
    }

    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Energy", this.energyStorage.saveToTag());
        tag.m_128365_("Data", this.dataStorage.saveToTag());
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Each key is checked on its own, so a tag holding only "Data" leaves the current energy
        // buffer untouched.
        if (tag.m_128441_("Energy")) {
            this.energyStorage = EnergyStorage.loadFromTag(tag.m_128469_("Energy"));
        }
        if (tag.m_128441_("Data")) {
            this.dataStorage = DataStorage.loadFromTag(tag.m_128469_("Data"));
        }
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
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
        // The side is ignored here, so energy is offered on all six faces and for a null side.
        if (cap == ForgeCapabilities.ENERGY) {
            return LazyOptional.of(() -> this.energyStorage).cast();
        }
        // DATA_STORAGE_CAP is compared by identity like the Forge capabilities, so it must be the
        // same static instance used by callers.
        if (cap == DataStorage.DATA_STORAGE_CAP) {
            return LazyOptional.of(() -> this.dataStorage).cast();
        }
        return super.getCapability(cap, side);
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

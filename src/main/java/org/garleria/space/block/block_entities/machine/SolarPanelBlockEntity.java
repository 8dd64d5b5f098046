/*
 * Gives a solar panel a 1024-unit energy store, offers it 16 units on each tick call, and exposes
 * it as a Forge energy capability on sides other than the facing side and its opposite. The store
 * is written as one nested "Energy" tag by m_183515_, restored by m_142466_, and reaches clients
 * through the same tag in m_5995_ and the update packet.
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
import org.garleria.space.block.blocks.machine.SolarPanelBlock;
import org.garleria.space.util.helper.EnergyStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SolarPanelBlockEntity extends BlockEntity {
    /**
     * Capacity is 1024. The flags let energy be taken out but not put in, so cables draw the panel's energy.
     */
    public EnergyStorage energyStorage = new EnergyStorage(1024, false, true);
    public SolarPanelBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.solar_panel_block_entity.get(), pos, state);
    }
    @Override
    public void m_183515_(@NotNull CompoundTag pTag) {
        super.m_183515_(pTag);
        pTag.m_128365_("Energy", energyStorage.saveToTag());
    }
    @Override
    public void m_142466_(@NotNull CompoundTag pTag) {
        super.m_142466_(pTag);
        if (pTag.m_128441_("Energy")) {
            // Replaces the store object rather than filling it in; with no "Energy" key the
            // current store stays.
            energyStorage = EnergyStorage.loadFromTag(pTag.m_128469_("Energy"));
        }
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, @NotNull ClientboundBlockEntityDataPacket pkt) {
        this.m_142466_(pkt.m_131708_());
    }
    @Override
    public @NotNull CompoundTag m_5995_() {
        CompoundTag nbt = new CompoundTag();
        this.m_183515_(nbt);
        return nbt;
    }
    public void sendToClient() {
        this.m_6596_();
        // As in the other machines, the block update goes out only with a level present and
        // f_46443_ false.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockPos pos = this.m_58899_();
            BlockState state = this.m_58900_();
            f_58857_.m_7260_(pos, state, state, 3);
        }
    }
    public void tick() {
        // Offers 16 per call; how much is kept is decided by EnergyStorage and its capacity.
        energyStorage.receiveEnergy(16,false);
    }
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // energy is exposed on every side except the front and back of the panel
        if (cap == ForgeCapabilities.ENERGY) {
            // A null side equals neither direction, so unsided queries also get the store; facing
            // north, north and south fall to super and the other four sides get energy.
            if (side != this.m_58900_().m_61143_(SolarPanelBlock.FACING) && side != this.m_58900_().m_61143_(SolarPanelBlock.FACING).m_122424_()) {
                // A new LazyOptional per query; the lambda reads the field when resolved, so it
                // sees a store swapped in by m_142466_ before then.
                return LazyOptional.of(() -> energyStorage).cast();
            }
        }
        return super.getCapability(cap, side);
    }

    @Override
    public @javax.annotation.Nullable Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

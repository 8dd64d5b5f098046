/*
 * Holds flags for energy, fluid and data on one cable, each with a six-byte connection array. It
 * saves them to a tag and sends that same tag to clients. All six values reach the client model
 * through static ModelProperty keys. Save and load use the same key names, so renaming a key on
 * one side means renaming it on the other. When a data packet arrives, the client reloads the
 * values, asks for new model data and issues a block update so the drawn cable picks up the new
 * connections.
 */
package org.garleria.space.block.block_entities.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.client.model.data.ModelProperty;

import org.garleria.space.block.SpaceModBlockEntities;
import org.jetbrains.annotations.NotNull;

public class CableBlockEntity extends BlockEntity {
    public boolean energy = false;
    /**
     * Six entries, one per block face; load replaces the array outright, so after loading its
     * length is whatever was stored, not necessarily six.
     */
    public byte[] energy_connect = new byte[6];
    public boolean fluid = false;
    public byte[] fluid_connect = new byte[6];
    public boolean data = false;
    public byte[] data_connect = new byte[6];

    /**
     * Shared static keys under which getModelData publishes the fields; a model must read them
     * with these same instances, since a new ModelProperty would be a different key.
     */
    public static final ModelProperty<Boolean> energy_property = new ModelProperty<>();
    public static final ModelProperty<Boolean> fluid_property = new ModelProperty<>();
    public static final ModelProperty<Boolean> data_property = new ModelProperty<>();
    public static final ModelProperty<byte[]> energy_connect_property = new ModelProperty<>();
    public static final ModelProperty<byte[]> fluid_connect_property = new ModelProperty<>();
    public static final ModelProperty<byte[]> data_connect_property = new ModelProperty<>();


    public CableBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.cable_block_entity.get(), pos, state);
    }

    /**
     * Writes each boolean and array under the key that load reads back, after the base class has
     * written its own entries.
     */
    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128379_("energy", energy);
        tag.m_128382_("energy_connect", energy_connect);
        tag.m_128379_("fluid", fluid);
        tag.m_128382_("fluid_connect", fluid_connect);
        tag.m_128379_("data", data);
        tag.m_128382_("data_connect", data_connect);
    }

    /**
     * Assigns new arrays from the tag rather than copying into the existing ones, so any array
     * reference taken earlier, such as one handed to model data, keeps the old values.
     */
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.energy = tag.m_128471_("energy");
        this.energy_connect = tag.m_128463_("energy_connect");
        this.fluid = tag.m_128471_("fluid");
        this.fluid_connect = tag.m_128463_("fluid_connect");
        this.data = tag.m_128471_("data");
        this.data_connect = tag.m_128463_("data_connect");
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // The tag is applied first so that the model data requested next is built from the new
        // connection arrays.
        this.m_142466_(pkt.m_131708_());
        this.requestModelDataUpdate();
        // Sends a block update with the state left unchanged, so the block is processed again with
        // the refreshed model data.
        this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 3);
    }

    @Override
    public CompoundTag m_5995_() {
        // Reuses the save method, so the tag clients receive carries exactly the keys written to
        // disk.
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        return tag;
    }

    /**
     * Marks the entity changed so it is saved. Only on a server-side level with a level present
     * does it also send a block update, which delivers the packet from getUpdatePacket to clients;
     * on the client it only marks the entity changed.
     */
    public void sendToClient() {
        this.m_6596_();
        if (this.f_58857_ != null && !this.f_58857_.f_46443_) {
            BlockPos blockPos = this.m_58899_();
            BlockState blockState = this.m_58900_();
            this.f_58857_.m_7260_(blockPos, blockState, blockState, 3);
        }
    }

    @Override
    public @NotNull ModelData getModelData() {
        // Hands the live arrays to the model builder, so a later load that swaps in new arrays
        // needs a fresh getModelData call before the model sees them.
        return ModelData.builder().with(energy_property, energy).with(fluid_property, fluid).with(data_property, data)
                .with(energy_connect_property, energy_connect).with(fluid_connect_property, fluid_connect).with(data_connect_property, data_connect).build();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

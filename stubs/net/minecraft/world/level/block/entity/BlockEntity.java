// Stand-in for Minecraft's BlockEntity with Forge's additions: data attached to a block, saved with the chunk.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private BlockState blockState;
    protected boolean f_58859_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }
    public Level m_58904_() { return f_58857_; }
    public void m_142339_(Level level) { f_58857_ = level; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }
    public void m_155250_(BlockState state) { blockState = state; }
    public void m_7651_() { f_58859_ = true; }
    public void m_6339_() { f_58859_ = false; }
    public boolean m_58901_() { return f_58859_; }

    public void m_6596_() {
        // Only marks the chunk changed; the game also updates comparators beside a block that is
        // not air.
        if (f_58857_ != null) f_58857_.blockEntityChanged(f_58858_);
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public void m_142466_(CompoundTag tag) {
    }

    /** Saves the block entity with its type id and position, as a chunk stores it. */
    public CompoundTag m_187480_() {
        // No ForgeData or ForgeCaps is written, and an unregistered type is saved as the id
        // "null", where the game throws.
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        tag.m_128359_("id", String.valueOf(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type)));
        tag.m_128405_("x", f_58858_.m_123341_());
        tag.m_128405_("y", f_58858_.m_123342_());
        tag.m_128405_("z", f_58858_.m_123343_());
        return tag;
    }

    /** Makes a block entity from a saved tag, through the type its id names. */
    public static BlockEntity m_155241_(BlockPos pos, BlockState state, CompoundTag tag) {
        // A malformed id, or a failing create or load, throws here; the game logs it and returns
        // null.
        BlockEntityType<?> type = ForgeRegistries.BLOCK_ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id")));
        if (type == null) return null;
        BlockEntity blockEntity = type.m_155264_(pos, state);
        blockEntity.m_142466_(tag);
        return blockEntity;
    }

    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    public Packet<ClientGamePacketListener> m_58483_() {
        return null;
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) m_142466_(tag);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    public void requestModelDataUpdate() {
    }

    public ModelData getModelData() {
        return ModelData.EMPTY;
    }
}

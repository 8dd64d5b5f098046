/*
 * Holds a screen block's layout data (border bytes, manager flag and position, size, start and end
 * corners) and carries it through tags for saving and client sync. m_183515_ writes these fields,
 * m_142466_ reads them back, and the same tag feeds the update packet; on the client, onDataPacket
 * reloads and then refreshes model data so getModelData hands the new border to the model.
 * display, ScreenRenderTarget and size_save are not part of the tag.
 */
package org.garleria.space.block.block_entities.machine;

import com.mojang.blaze3d.pipeline.RenderTarget;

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
import org.joml.Vector2i;

public class ScreenBlockEntity extends BlockEntity {
    /**
     * Eight bytes by default, but loading replaces the array with the stored one, so its length
     * follows the tag.
     */
    public byte[] border = new byte[8];
    public boolean isManager = false;
    public BlockPos Manager = new BlockPos(0, 0, 0);
    public Vector2i size = new Vector2i(256, 256);
    public BlockPos start = new BlockPos(0, 0, 0);
    public BlockPos end = new BlockPos(0, 0, 0);
    public CompoundTag display = new CompoundTag();
    public RenderTarget ScreenRenderTarget = null;
    public Vector2i size_save = new Vector2i(256, 256);
    /**
     * Key under which getModelData publishes border to the block's model.
     */
    public static final ModelProperty<byte[]> border_property = new ModelProperty<>();
    public ScreenBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.screen_block_entity.get(), pos, state);
    }
    @Override
    public void m_183515_(@NotNull CompoundTag pTag) {
        super.m_183515_(pTag);
        pTag.m_128382_("border",border);
        pTag.m_128379_("isManager",isManager);
        pTag.m_128405_("Manager_X", Manager.m_123341_());
        pTag.m_128405_("Manager_Y", Manager.m_123342_());
        pTag.m_128405_("Manager_Z", Manager.m_123343_());
        pTag.m_128405_("size_X", size.x());
        pTag.m_128405_("size_Y", size.y());
        pTag.m_128405_("start_X", start.m_123341_());
        pTag.m_128405_("start_Y", start.m_123342_());
        pTag.m_128405_("start_Z", start.m_123343_());
        pTag.m_128405_("end_X", end.m_123341_());
        pTag.m_128405_("end_Y", end.m_123342_());
        pTag.m_128405_("end_Z", end.m_123343_());
    }
    @Override
    public void m_142466_(@NotNull CompoundTag pTag) {
        super.m_142466_(pTag);
        border = pTag.m_128463_("border");
        isManager = pTag.m_128471_("isManager");
        Manager = new BlockPos(pTag.m_128451_("Manager_X"), pTag.m_128451_("Manager_Y"), pTag.m_128451_("Manager_Z"));
        // Each dimension is raised to at least 1, so a stored (0, 300) loads as (1, 300).
        size = new Vector2i(Math.max(pTag.m_128451_("size_X"), 1), Math.max(pTag.m_128451_("size_Y"), 1));
        start = new BlockPos(pTag.m_128451_("start_X"), pTag.m_128451_("start_Y"), pTag.m_128451_("start_Z"));
        end = new BlockPos(pTag.m_128451_("end_X"), pTag.m_128451_("end_Y"), pTag.m_128451_("end_Z"));
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        this.m_142466_(pkt.m_131708_());
        requestModelDataUpdate();//刷新数据
        // After new model data is requested, a block update with the same state before and after
        // is issued for this position so the reloaded border reaches rendering.
        this.f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }
    @Override
    public @NotNull CompoundTag m_5995_() {
        CompoundTag nbt = new CompoundTag();
        this.m_183515_(nbt);
        return nbt;
    }
    public void sendToClient() {
        this.m_6596_();
        // The block update is sent only when the level exists and its f_46443_ flag is false;
        // otherwise just the m_6596_ call runs.
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockPos pos = this.m_58899_();
            BlockState state = this.m_58900_();
            f_58857_.m_7260_(pos, state, state, 3);
        }
    }
    public @NotNull ModelData getModelData() {
        // Built fresh on each call from the current border field.
        return ModelData.builder().with(border_property,border).build();
    }

    @Override
    public @javax.annotation.Nullable Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

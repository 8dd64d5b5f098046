/*
 * Keeps an optical telescope's two aim angles and its zoom, turns the angles into two quaternions,
 * and carries everything through tags for saving and for client sync. Both setters and both tag
 * methods call upDateRotate, which rebuilds support_rotate from FACING plus YRot and main_rotate
 * from XRot, so the block state must hold FACING. m_5995_ and the update packet build their tag
 * through m_183515_, and onDataPacket reads it back through m_142466_, so disk and network share
 * one key set.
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

import org.garleria.space.block.SpaceModBlockEntities;
import org.garleria.space.block.blocks.machine.OpticalTelescopeBlock;
import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;

public class OpticalTelescopeBlockEntity extends BlockEntity {
    /**
     * Degrees; as upDateRotate shows, XRot turns about the Y axis and YRot about the Z axis.
     */
    private double XRot = 0;
    private double YRot = 0;
    private final Quaterniond support_rotate = new Quaterniond();
    private final Quaterniond main_rotate = new Quaterniond();
    public double zoom = 1;
    public OpticalTelescopeBlockEntity(BlockPos pos, BlockState state) {
        super(SpaceModBlockEntities.optical_telescope_block_entity.get(), pos, state);
    }
    @Override
    public void m_183515_(@NotNull CompoundTag pTag) {
        super.m_183515_(pTag);
        pTag.m_128347_("XRot",XRot);
        pTag.m_128347_("YRot",YRot);
        // Recomputing first makes the written quaternions match the current angles and FACING.
        upDateRotate();
        pTag.m_128347_("support_rotate_x",support_rotate.x);
        pTag.m_128347_("support_rotate_y",support_rotate.y);
        pTag.m_128347_("support_rotate_z",support_rotate.z);
        pTag.m_128347_("support_rotate_w",support_rotate.w);
        pTag.m_128347_("main_rotate_x",main_rotate.x);
        pTag.m_128347_("main_rotate_y",main_rotate.y);
        pTag.m_128347_("main_rotate_z",main_rotate.z);
        pTag.m_128347_("main_rotate_w",main_rotate.w);
        pTag.m_128347_("zoom", zoom);
    }
    @Override
    public void m_142466_(@NotNull CompoundTag pTag) {
        super.m_142466_(pTag);
        if (pTag.m_128441_("XRot")) {
            XRot = pTag.m_128459_("XRot");
        }
        if (pTag.m_128441_("YRot")) {
            YRot = pTag.m_128459_("YRot");
        }
        // Rotation is recomputed from the loaded angles first; stored components below then
        // overwrite it, so any component missing from the tag keeps its computed value.
        upDateRotate();
        if (pTag.m_128441_("support_rotate_x")) {
            support_rotate.x = pTag.m_128459_("support_rotate_x");
        }
        if (pTag.m_128441_("support_rotate_y")) {
            support_rotate.y = pTag.m_128459_("support_rotate_y");
        }
        if (pTag.m_128441_("support_rotate_z")) {
            support_rotate.z = pTag.m_128459_("support_rotate_z");
        }
        if (pTag.m_128441_("support_rotate_w")) {
            support_rotate.w = pTag.m_128459_("support_rotate_w");
        }
        if (pTag.m_128441_("main_rotate_x")) {
            main_rotate.x = pTag.m_128459_("main_rotate_x");
        }
        if (pTag.m_128441_("main_rotate_y")) {
            main_rotate.y = pTag.m_128459_("main_rotate_y");
        }
        if (pTag.m_128441_("main_rotate_z")) {
            main_rotate.z = pTag.m_128459_("main_rotate_z");
        }
        if (pTag.m_128441_("main_rotate_w")) {
            main_rotate.w = pTag.m_128459_("main_rotate_w");
        }
        if (pTag.m_128441_("zoom")) {
            zoom = pTag.m_128459_("zoom");
        }
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        // Goes through the same loader as saved data, so the client gets exactly what m_183515_
        // wrote.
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
        if (f_58857_ != null && !f_58857_.f_46443_) {
            BlockPos pos = this.m_58899_();
            BlockState state = this.m_58900_();
            f_58857_.m_7260_(pos, state, state, 3);
        }
    }

    public double getXRot() {
        return XRot;
    }
    public double getYRot() {
        return YRot;
    }

    /**
     * Only the in-memory rotation changes here; sendToClient is what pushes it out.
     */
    public void setXRot(double XRot) {
        this.XRot = XRot;
        upDateRotate();
    }
    public void setYRot(double YRot) {
        this.YRot = YRot;
        upDateRotate();
    }

    /**
     * Returns a copy, so callers cannot alter the stored rotation.
     */
    public @NotNull Quaterniond getMainRotate() {
        return new Quaterniond(main_rotate);
    }
    public @NotNull Quaterniond getSupportRotate() {
        return new Quaterniond(support_rotate);
    }

    public Vector3d getEyePos() {
        // The arm offset is rotated by main_rotate, lifted 0.25 on Y, then rotated again; the lift
        // lies on the axis main_rotate turns about, so the offset turns by twice XRot. XRot 0
        // gives (-0.65625, 0.875, 0); XRot 90 gives (0.65625, 0.875, 0).
        return new Vector3d(0,0.25,0).add(new Vector3d(-0.65625,0.625,0).rotate(main_rotate.get(new Quaterniond()))).rotate(main_rotate.get(new Quaterniond()));
    }

    public void upDateRotate() {
        // Starts from the quaternion given by the FACING value, turns -90° about X and -90° about
        // Y, then multiplies in YRot about Z; degrees pass through float, so precision is float's.
        support_rotate.set(new Quaterniond().mul(this.m_58900_().m_61143_(OpticalTelescopeBlock.FACING).m_253075_().get(new Quaterniond()))
                .rotateX((float) Math.toRadians(-90))
                .rotateY((float) Math.toRadians(-90))
                .mul(new Quaterniond().rotateZ((float) Math.toRadians(YRot))));
        // FACING does not enter main_rotate; only XRot does.
        main_rotate.set(new Quaterniond().rotateY((float) Math.toRadians(XRot)));
    }

    @Override
    public @javax.annotation.Nullable Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}

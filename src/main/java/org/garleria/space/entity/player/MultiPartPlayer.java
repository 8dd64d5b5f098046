/*
 * Stands in for one hitbox piece of a player: a PartEntity whose square size comes from the scale
 * it is built with, and whose isFeet flag marks the lower piece. Nearly every query and action is
 * handed to the parent player. Most of them are gated by m_6084_, which mirrors the parent's
 * free-rotation flag, so the part only takes hits, movement and interaction while the player is
 * free-rotating. The static chestPart, feetPart and parts holders are shared by all instances
 * rather than kept per player.
 */
package org.garleria.space.entity.player;

import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import org.garleria.space.util.accessor.SpaceEntityAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.jetbrains.annotations.NotNull;

public class MultiPartPlayer extends PartEntity<Player> {
    private final EntityDimensions size;
    private final boolean isFeet;
    public boolean testing = false;

    public static final AtomicReference<MultiPartPlayer> chestPart = new AtomicReference<>();
    public static final AtomicReference<MultiPartPlayer> feetPart = new AtomicReference<>();
    public static final MultiPartPlayer[] parts = new MultiPartPlayer[2];

    /**
     * Width and height both equal scale, so a scale of 0.6 gives a 0.6 by 0.6 box. m_6972_ returns
     * this same size for every pose.
     */
    public MultiPartPlayer(Player body, float scale, boolean isFeet) {
        super(body);
        this.size = EntityDimensions.m_20395_(scale, scale);
        this.isFeet = isFeet;
        m_6210_();
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * The part keeps no saved state: nothing is read from or written to the tag here or in
     * m_7380_.
     */
    @Override
    protected void m_7378_(@NotNull CompoundTag pCompound) {
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag pCompound) {
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    /**
     * The part's state follows the parent's free-rotation flag, and every gated override below
     * depends on this one call.
     */
    @Override
    public boolean m_6084_() {
        return ((SpacePlayerAccessor) this.getParent()).spaceFR$isFreeRotating();
    }

    @Override
    public boolean m_5833_() {
        return !m_6084_();
    }

    /**
     * Only the part built with isFeet set can report true, and then only when the inherited check
     * also does.
     */
    @Override
    public boolean m_20096_() {
        return isFeet && super.m_20096_();
    }

    @Override
    protected void m_6763_(@NotNull BlockState block) {
        ((SpaceEntityAccessor) getParent()).spaceFR$onInsideBlock(block);
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return m_6084_() && getParent().m_6087_();
    }

    @Override
    public boolean m_6094_() {
        return m_6084_() && getParent().m_6094_();
    }

    @Override
    public void m_5997_(double x, double y, double z) {
        if (m_6084_())
            getParent().m_5997_(x, y, z);
    }

    /**
     * No damage reaches the parent when m_6673_ rejects the source, which includes every case
     * where the parent is not free-rotating. Otherwise the parent's own result is returned.
     */
    @Override
    public boolean m_6469_(@NotNull DamageSource source, float amount) {
        if (m_6673_(source)) {
            return false;
        }

        return this.getParent().m_6469_(source, amount);
    }

    @Override
    public boolean m_20159_() {
        return m_6084_() && getParent().m_20159_();
    }

    @Override
    public boolean m_20160_() {
        return m_6084_() && getParent().m_20160_();
    }

    @Override
    public boolean m_6144_() {
        return getParent().m_6144_();
    }

    @Override
    public boolean m_6673_(@NotNull DamageSource source) {
        return !m_6084_() || getParent().m_6673_(source);
    }

    @Override
    public @NotNull String m_6302_() {
        return getParent().m_6302_();
    }

    /**
     * Returns null, instead of deferring to the parent, while the parent is not free-rotating.
     */
    @Override
    public ItemStack m_142340_() {
        return m_6084_() ? getParent().m_142340_() : null;
    }

    /**
     * The part counts as the same entity as its parent, and as anything the parent counts as
     * itself.
     */
    @Override
    public boolean m_7306_(@NotNull Entity entity) {
        return this == entity || getParent().m_7306_(entity);
    }

    @Override
    public Entity m_20202_() {
        return getParent().m_20202_();
    }

    @Override
    public Entity m_20201_() {
        return getParent().m_20201_();
    }

    @Override
    public @NotNull EntityDimensions m_6972_(@NotNull Pose pose) {
        return this.size;
    }

    @Override
    public @NotNull Vec3 m_20184_() {
        return getParent().m_20184_();
    }

    /**
     * Writes are dropped unless the parent is free-rotating and otherwise go to the parent.
     * m_20184_ always reads the parent's vector, so the part never holds motion of its own.
     */
    @Override
    public void m_20256_(@NotNull Vec3 pDeltaMovement) {
        if (m_6084_())
            getParent().m_20256_(pDeltaMovement);
    }

    @Override
    public void m_246865_(@NotNull Vec3 pVec) {
        if (m_6084_())
            getParent().m_246865_(pVec);
    }

    @Override
    public float m_274421_() {
        return getParent().m_274421_();
    }

    @Override
    public void m_6478_(MoverType pType, @NotNull Vec3 pPos) {
        if (m_6084_())
            getParent().m_6478_(pType, pPos);
    }

    /**
     * Does not call the inherited version; it only clears f_19803_, so the part runs no per-call
     * logic of its own.
     */
    @Override
    public void m_6075_() {
        this.f_19803_ = false;
    }

}

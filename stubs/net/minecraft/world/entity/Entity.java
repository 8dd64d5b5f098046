// Stand-in for Minecraft's Entity with Forge's additions: position, motion and rotation in a level, ticked by it.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.scores.Team;
import net.minecraftforge.common.extensions.IForgeEntity;

public abstract class Entity implements IForgeEntity {
    private final EntityType<?> type;
    private Level level;
    public double f_19854_, f_19855_, f_19856_;
    public double f_19790_, f_19791_, f_19792_;
    public float f_19859_, f_19860_;
    public int f_19797_;
    public float f_19787_, f_19867_;
    private static int nextId = 1;
    private int id = nextId++;
    public boolean f_19803_ = true;
    public boolean f_19812_;
    public boolean f_19794_;
    private Vec3 position = Vec3.f_82478_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private boolean removed;
    private boolean onGround;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() { return type; }
    public int m_19879_() { return id; }
    public void setId(int id) { this.id = id; }
    public Pose m_20089_() { return Pose.STANDING; }
    /**
     * Always false here, unlike Minecraft, where it is true on the server for an entity with no
     * player controlling it.
     */
    public boolean m_6109_() { return false; }
    public void resetPos() { setOldPosAndRot(); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        bb = m_6972_(Pose.STANDING).m_20393_(x, y, z);
    }

    public void m_20219_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    /** Places the entity with no movement between ticks, as a teleport does. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        setOldPosAndRot();
    }

    /**
     * Moves the entity, into another level if it is not this one. Within the same level the values named relative are
     * added to the current ones.
     */
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        if (level != this.level) {
            if (this.level instanceof ServerLevel old) old.removeEntity(this);
            m_7678_(x, y, z, yRot, xRot);
            level.m_7967_(this);
            return true;
        }
        m_7678_(relative.contains(RelativeMovement.X) ? m_20185_() + x : x, relative.contains(RelativeMovement.Y) ? m_20186_() + y : y,
                relative.contains(RelativeMovement.Z) ? m_20189_() + z : z, relative.contains(RelativeMovement.Y_ROT) ? yRot + this.yRot : yRot,
                relative.contains(RelativeMovement.X_ROT) ? xRot + this.xRot : xRot);
        return true;
    }

    public void setOldPosAndRot() {
        f_19854_ = f_19790_ = m_20185_();
        f_19855_ = f_19791_ = m_20186_();
        f_19856_ = f_19792_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }
    public void m_20334_(double x, double y, double z) { setDeltaMovement(x, y, z); }
    public void m_246865_(Vec3 motion) { m_20256_(m_20184_().m_82549_(motion)); }
    public void m_5997_(double x, double y, double z) { m_246865_(new Vec3(x, y, z)); }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { setYRot(yRot); }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void m_146926_(float xRot) { setXRot(xRot); }
    public float m_274421_() { return 0.6F; }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    public boolean m_142391_() { return true; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
    public boolean m_20159_() { return false; }
    public boolean m_20160_() { return false; }
    public boolean m_6144_() { return false; }
    public Entity m_20202_() { return null; }
    public Entity m_20201_() { return this; }
    public boolean m_20365_(Entity other) { return false; }
    public boolean m_7306_(Entity other) { return this == other; }
    public Team m_5647_() { return null; }
    public String m_6302_() { return getClass().getSimpleName(); }
    public ItemStack m_142340_() { return ItemStack.f_41583_; }
    /**
     * Invulnerability here is only whether the entity was removed, unlike Minecraft, which checks
     * the Invulnerable flag and the damage source.
     */
    public boolean m_6673_(DamageSource source) { return removed; }
    /**
     * Returns true whenever the entity is not invulnerable, unlike Minecraft's base Entity, which
     * returns false in both cases.
     */
    public boolean m_6469_(DamageSource source, float amount) { return !m_6673_(source); }

    public AABB getBoundingBoxForCulling() { return m_20191_(); }
    public AABB m_6921_() { return getBoundingBoxForCulling(); }

    /** Whether water touches the entity's box. */
    public boolean isInWater() { return touches(true); }
    public boolean m_20069_() { return isInWater(); }
    /**
     * Always false here, unlike Minecraft, which checks for lava.
     */
    public boolean isInLava() { return false; }
    public boolean m_20077_() { return isInLava(); }
    public boolean isInWaterRainOrBubble() { return isInWater(); }
    public boolean m_20071_() { return isInWaterRainOrBubble(); }
    public boolean isInWaterOrBubble() { return isInWater(); }
    public boolean m_20072_() { return isInWaterOrBubble(); }

    /**
     * Any non-empty fluid, lava included, counts as water here, unlike Minecraft, which checks the
     * water fluid tag; rain and bubble columns are ignored as well.
     */
    private boolean touches(boolean water) {
        AABB box = m_20191_();
        for (BlockPos pos : BlockPos.m_121990_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            if (!level.m_6425_(pos).m_76178_()) return water;
        }
        return false;
    }

    public EntityDimensions m_6972_(Pose pose) { return type.dimensions; }
    public void m_6210_() { bb = m_6972_(Pose.STANDING).m_20393_(position.f_82479_, position.f_82480_, position.f_82481_); }
    public AABB m_20191_() { return bb; }
    public float m_20192_() { return m_6972_(Pose.STANDING).f_20378_ * 0.85F; }

    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    public boolean m_6084_() { return !removed; }

    public void tick() { m_6075_(); }

    public void m_6075_() { baseTick(); }

    public boolean m_20096_() { return onGround; }
    /**
     * Always false here, unlike Minecraft, which reads the NoGravity flag.
     */
    public boolean m_20068_() { return false; }

    public BlockPos m_20183_() { return BlockPos.m_274561_(m_20185_(), m_20186_(), m_20189_()); }

    /** Moves by motion as far as the blocks let it; a stopped fall leaves the entity on the ground. */
    public void m_6478_(MoverType type, Vec3 motion) {
        Vec3 allowed = m_20272_(motion);
        m_6034_(m_20185_() + allowed.f_82479_, m_20186_() + allowed.f_82480_, m_20189_() + allowed.f_82481_);
        onGround = motion.f_82480_ < 0 && allowed.f_82480_ != motion.f_82480_;
        m_20101_();
    }

    /** The part of motion the block shapes around the entity leave free, taken axis by axis, y first. */
    protected Vec3 m_20272_(Vec3 motion) {
        if (f_19794_) return motion;
        AABB box = m_20191_();
        AABB swept = box.m_82367_(box.m_82386_(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        List<AABB> blocks = new ArrayList<>();
        for (int x = (int) Math.floor(swept.f_82288_); x <= Math.floor(swept.f_82291_); x++)
            for (int y = (int) Math.floor(swept.f_82289_); y <= Math.floor(swept.f_82292_); y++)
                for (int z = (int) Math.floor(swept.f_82290_); z <= Math.floor(swept.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_() || state.m_278721_()) continue;
                    for (AABB shape : state.m_60734_().m_5940_(state, level, pos, CollisionContext.m_82749_()).m_83299_()) blocks.add(shape.m_82386_(x, y, z));
                }
        // x is always clipped before z here, unlike Minecraft, which clips the larger horizontal
        // move first after y, also steps up ledges and keeps to the world border.
        double dy = clip(blocks, box, 1, motion.f_82480_);
        box = box.m_82386_(0, dy, 0);
        double dx = clip(blocks, box, 0, motion.f_82479_);
        box = box.m_82386_(dx, 0, 0);
        return new Vec3(dx, dy, clip(blocks, box, 2, motion.f_82481_));
    }

    private static double clip(List<AABB> blocks, AABB box, int axis, double move) {
        for (AABB block : blocks) {
            double[] lo = {box.f_82288_, box.f_82289_, box.f_82290_}, hi = {box.f_82291_, box.f_82292_, box.f_82293_};
            double[] blo = {block.f_82288_, block.f_82289_, block.f_82290_}, bhi = {block.f_82291_, block.f_82292_, block.f_82293_};
            boolean overlaps = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && (hi[other] <= blo[other] + 1e-7 || lo[other] >= bhi[other] - 1e-7)) overlaps = false;
            }
            if (!overlaps) continue;
            if (move > 0 && hi[axis] <= blo[axis] + 1e-7) move = Math.min(move, blo[axis] - hi[axis]);
            if (move < 0 && lo[axis] >= bhi[axis] - 1e-7) move = Math.max(move, bhi[axis] - lo[axis]);
        }
        return move;
    }

    /** Lets the blocks the entity is inside act on it. */
    protected void m_20101_() {
        AABB box = m_20191_();
        for (BlockPos pos : BlockPos.m_121990_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            BlockState state = level.m_8055_(pos);
            if (!state.m_60795_()) m_6763_(state);
        }
    }

    protected void m_6763_(BlockState state) {
    }

    /**
     * Only clears the first-tick flag, unlike Minecraft, which also handles fire, fluids, portals
     * and the void here.
     */
    public void baseTick() {
        f_19803_ = false;
    }

    public boolean m_20310_(int level) { return false; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** The entity's data as `data get entity` shows it. */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Writes only these keys, unlike Minecraft, which also saves UUID, OnGround, Air, Fire and
        // more, and writes Dimension only for players.
        ListTag pos = new ListTag(), motion = new ListTag(), rotation = new ListTag();
        pos.addAll(java.util.List.of(m_20185_(), m_20186_(), m_20189_()));
        motion.addAll(java.util.List.of(deltaMovement.f_82479_, deltaMovement.f_82480_, deltaMovement.f_82481_));
        rotation.addAll(java.util.List.of(yRot, xRot));
        tag.m_128365_("Pos", pos);
        tag.m_128365_("Motion", motion);
        tag.m_128365_("Rotation", rotation);
        tag.m_128359_("Dimension", level.m_46472_().m_135782_().toString());
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + type + ", " + position + "]";
    }
}

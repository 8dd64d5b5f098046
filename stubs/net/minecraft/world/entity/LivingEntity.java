// Stand-in for Minecraft's LivingEntity with Forge's extension: an entity with hands that moves itself each tick:
// aiStep interpolates towards a position sent by the server, then travels, then pushes the entities it touches.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.extensions.IForgeLivingEntity;

public abstract class LivingEntity extends Entity implements IForgeLivingEntity {
    protected int lerpSteps;
    protected int f_20903_;
    protected double lerpX, lerpY, lerpZ, lerpXRot;
    public boolean jumping;
    public float f_20884_, f_20886_;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void m_5618_(float yBodyRot) { f_20884_ = yBodyRot; }
    public void m_5616_(float yHeadRot) { f_20886_ = yHeadRot; }
    public float m_6080_() { return f_20886_; }
    public boolean m_21023_(MobEffect effect) { return false; }

    public abstract ItemStack m_21120_(InteractionHand hand);

    public abstract void m_21008_(InteractionHand hand, ItemStack stack);

    public abstract ItemStack m_6844_(EquipmentSlot slot);

    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /** Sets where the entity moves over the next steps, as a server's position packet does. */
    public void lerpTo(double x, double y, double z, float xRot, int steps) {
        lerpX = x;
        lerpY = y;
        lerpZ = z;
        lerpXRot = xRot;
        lerpSteps = f_20903_ = steps;
    }

    public void aiStep() {
        if (lerpSteps > 0) {
            m_6034_(m_20185_() + (lerpX - m_20185_()) / lerpSteps, m_20186_() + (lerpY - m_20186_()) / lerpSteps, m_20189_() + (lerpZ - m_20189_()) / lerpSteps);
            setXRot((float) (m_146909_() + (lerpXRot - m_146909_()) / lerpSteps));
            --lerpSteps;
            f_20903_ = lerpSteps;
        }
        if (jumping && m_20096_()) jumpFromGround();
        travel(Vec3.f_82478_);
        pushEntities();
    }

    protected boolean shouldDiscardFriction() {
        return false;
    }

    protected float getGravity() {
        return m_20068_() ? 0 : 0.08F;
    }

    /** Moves by the motion, then slows it by the air or ground friction and pulls it down by gravity. */
    public void travel(Vec3 input) {
        // The input is ignored and ground friction is fixed here, while Minecraft moves by the
        // input and takes friction from the block underfoot.
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        boolean discard = shouldDiscardFriction();
        double friction = discard ? 1 : m_20096_() ? 0.546 : 0.91;
        setDeltaMovement(motion.f_82479_ * friction, (motion.f_82480_ - getGravity()) * (discard ? 1 : 0.98), motion.f_82481_ * friction);
    }

    protected float m_6118_() {
        return 0.42F;
    }

    public void jumpFromGround() {
        Vec3 motion = m_20184_();
        setDeltaMovement(motion.f_82479_, m_6118_(), motion.f_82481_);
    }

    protected void pushEntities() {
        for (Entity other : m_9236_().m_6249_(this, m_20191_(), EntitySelector.f_20408_.and(Entity::m_6094_))) {
            if (m_6094_()) other.m_5997_((other.m_20185_() - m_20185_()) * 0.05, 0, (other.m_20189_() - m_20189_()) * 0.05);
        }
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        return super.getBoundingBoxForCulling();
    }
}

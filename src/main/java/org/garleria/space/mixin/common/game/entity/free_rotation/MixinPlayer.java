/*
 * Every player gets a chest part and a feet part, built when the player is constructed and
 * re-placed along the body's down vector after each tick. The rotation state is reached through
 * SpacePlayerAccessor. The camera reads the previous and current head rotation, the packet mixins
 * copy the body quaternion and head angles, setOldPosAndRot snapshots the current values, and
 * stepLerp eases them towards the lerp targets. The support search sweeps the two parts' boxes for
 * block collision shapes, and the ship search reuses it in each ship's coordinates.
 */
package org.garleria.space.mixin.common.game.entity.free_rotation;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.garleria.space.entity.player.MultiPartPlayer;
import org.garleria.space.util.MathUtil;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.primitives.AABBd;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

/**
 * Free rotation of a player in a space world: the body and head turn about every axis, kept as a body quaternion with
 * a head pitch and yaw on top of it, their values of the previous tick, and the targets a server update eases them
 * towards. The head centre is the eye, the feet lie along the body's down vector from it, and the chest and feet
 * parts cover the body there.
 */
@Mixin(Player.class)
public abstract class MixinPlayer extends LivingEntity implements SpacePlayerAccessor {
    /**
     * Size handed to both parts. Half of it, 0.3, lowers each part's y in placeParts and shortens
     * the feet part's distance from the head.
     */
    @Unique
    private static final float spaceFR$PART_SIZE = 0.6F;
    /**
     * Current body orientation. Its getter and setter copy values in and out, so no caller shares
     * this instance.
     */
    @Unique
    private final Quaternionf spaceFR$bodyRotation = new Quaternionf();
    /**
     * The body orientation of the previous tick, the start point the camera eases from.
     */
    @Unique
    private final Quaternionf spaceFR$bodyRotationO = new Quaternionf();
    /**
     * Target set from the network that stepLerp moves the body rotation towards.
     */
    @Unique
    private final Quaternionf spaceFR$lerpBodyRotation = new Quaternionf();
    /**
     * Head pitch in radians relative to the body, with its previous-tick value and its lerp
     * target.
     */
    @Unique
    private float spaceFR$headPitch, spaceFR$headPitchO, spaceFR$lerpHeadPitch;
    /**
     * Head yaw in radians relative to the body, with its previous-tick value and its lerp target.
     */
    @Unique
    private float spaceFR$headYaw, spaceFR$headYawO, spaceFR$lerpHeadYaw;
    @Unique
    private MultiPartPlayer spaceFR$chest, spaceFR$feet;

    /**
     * A mixin class is never constructed itself; this constructor only satisfies the compiler for
     * the LivingEntity superclass.
     */
    protected MixinPlayer() {
        super(null, null);
    }

    /**
     * Runs after the vanilla constructor, so the parts exist before any tick or save touches them.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void spaceFR$createParts(CallbackInfo ci) {
        spaceFR$chest = new MultiPartPlayer((Player) (Object) this, spaceFR$PART_SIZE, false);
        spaceFR$feet = new MultiPartPlayer((Player) (Object) this, spaceFR$PART_SIZE, true);
        // These static holders are overwritten by each new player, so they refer to the parts of
        // the player constructed last.
        MultiPartPlayer.parts[0] = spaceFR$chest;
        MultiPartPlayer.parts[1] = spaceFR$feet;
        MultiPartPlayer.chestPart.set(spaceFR$chest);
        MultiPartPlayer.feetPart.set(spaceFR$feet);
        // Placing the parts at once gives them a position before the first tick.
        spaceFR$placeParts();
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void spaceFR$tick(CallbackInfo ci) {
        // Runs after the vanilla tick, so the parts follow the position and rotation the tick
        // ended with.
        spaceFR$placeParts();
    }

    /**
     * The player's data shows the free rotation it has.
     */
    @Inject(method = "m_7380_", at = @At("RETURN"))
    private void spaceFR$save(CompoundTag tag, CallbackInfo ci) {
        CompoundTag rotation = new CompoundTag();
        // The flag is computed from the current world at save time, not stored in a field.
        rotation.m_128379_("free_rotating", spaceFR$isFreeRotating());
        rotation.m_128350_("x", spaceFR$bodyRotation.x);
        rotation.m_128350_("y", spaceFR$bodyRotation.y);
        rotation.m_128350_("z", spaceFR$bodyRotation.z);
        rotation.m_128350_("w", spaceFR$bodyRotation.w);
        rotation.m_128350_("head_pitch", spaceFR$headPitch);
        rotation.m_128350_("head_yaw", spaceFR$headYaw);
        tag.m_128365_("SpaceFreeRotation", rotation);
    }

    /**
     * The chest part hangs 0.6 below the head centre, the feet part reaches the feet, both along the down vector.
     */
    @Unique
    private void spaceFR$placeParts() {
        Vec3 head = spaceFR$getHeadCenter();
        Vec3 down = spaceFR$getDownVector();
        double half = spaceFR$PART_SIZE / 2;
        // Worked example: if m_20192_() gave 1.5, the feet part sits 1.2 along the down vector
        // from the head and the chest part sits 0.6 along it. Both have their y lowered by a
        // further 0.3.
        double feet = m_20192_() - half;
        spaceFR$chest.m_6034_(head.f_82479_ + down.f_82479_ * 0.6, head.f_82480_ + down.f_82480_ * 0.6 - half, head.f_82481_ + down.f_82481_ * 0.6);
        spaceFR$feet.m_6034_(head.f_82479_ + down.f_82479_ * feet, head.f_82480_ + down.f_82480_ * feet - half, head.f_82481_ + down.f_82481_ * feet);
    }

    @Override
    public EntityDimensions spaceFR$getVanillaDimensions(Pose pose) {
        return m_6972_(pose);
    }

    @Override
    public boolean spaceFR$isFreeRotating() {
        // A null level counts as not free rotating. m_5776_() chooses between the client and
        // server space-world lookups.
        return m_9236_() != null && (m_9236_().m_5776_() ? SpaceWorld.getSpaceWorldClient(m_9236_()) : SpaceWorld.getSpaceWorldServer(m_9236_())) != null;
    }

    @Override
    public Entity spaceFR$getChestPart() {
        return spaceFR$chest;
    }

    @Override
    public Entity spaceFR$getFeetPart() {
        return spaceFR$feet;
    }

    @Override
    public Vec3 spaceFR$getHeadCenter() {
        return m_20182_().m_82520_(0, m_20192_(), 0);
    }

    @Override
    public Vec3 spaceFR$getFeetPosition() {
        // Outside a space world the plain entity position is returned unchanged.
        if (!spaceFR$isFreeRotating()) return m_20182_();
        return spaceFR$getHeadCenter().m_82549_(spaceFR$getDownVector().m_82490_(m_20192_()));
    }

    @Override
    public void spaceFR$setFeetPosition(double x, double y, double z) {
        if (!spaceFR$isFreeRotating()) {
            m_6034_(x, y, z);
            return;
        }
        // This inverts getFeetPosition. Worked example: if m_20192_() gave 1.5 and down were
        // (0,-1,0), feet (0,64,0) give head (0,65.5,0), and the entity position becomes (0,64,0).
        Vec3 head = new Vec3(x, y, z).m_82546_(spaceFR$getDownVector().m_82490_(m_20192_()));
        m_6034_(head.f_82479_, head.f_82480_ - m_20192_(), head.f_82481_);
    }

    @Override
    public Quaternionf spaceFR$getBodyRotation() {
        return new Quaternionf(spaceFR$bodyRotation);
    }

    @Override
    public void spaceFR$setBodyRotation(Quaternionf rotation) {
        spaceFR$bodyRotation.set(rotation);
    }

    @Override
    public Quaternionf spaceFR$getBodyRotationO() {
        return new Quaternionf(spaceFR$bodyRotationO);
    }

    @Override
    public void spaceFR$setBodyRotationO(Quaternionf rotation) {
        spaceFR$bodyRotationO.set(rotation);
    }

    @Override
    public void spaceFR$setLerpBodyRotation(Quaternionf rotation) {
        spaceFR$lerpBodyRotation.set(rotation);
    }

    /**
     * The head turned from the body by its yaw, then its pitch, both in radians.
     */
    @Unique
    private static Quaternionf spaceFR$head(Quaternionf body, float pitch, float yaw) {
        // JOML's rotateY and rotateX post-multiply, so the yaw turns about the body's own Y axis
        // and the pitch about the already-yawed X axis.
        return new Quaternionf(body).rotateY(yaw).rotateX(pitch);
    }

    @Override
    public Quaternionf spaceFR$getHeadRotation() {
        return spaceFR$head(spaceFR$bodyRotation, spaceFR$headPitch, spaceFR$headYaw);
    }

    @Override
    public Quaternionf spaceFR$getHeadRotationO() {
        return spaceFR$head(spaceFR$bodyRotationO, spaceFR$headPitchO, spaceFR$headYawO);
    }

    @Override
    public float spaceFR$getHeadPitch() {
        return spaceFR$headPitch;
    }

    @Override
    public void spaceFR$setHeadPitch(float headPitch) {
        spaceFR$headPitch = headPitch;
    }

    @Override
    public float spaceFR$getHeadPitchO() {
        return spaceFR$headPitchO;
    }

    @Override
    public void spaceFR$setLerpHeadPitch(float headPitch) {
        spaceFR$lerpHeadPitch = headPitch;
    }

    @Override
    public float spaceFR$getHeadYaw() {
        return spaceFR$headYaw;
    }

    @Override
    public void spaceFR$setHeadYaw(float headYaw) {
        spaceFR$headYaw = headYaw;
    }

    @Override
    public float spaceFR$getHeadYawO() {
        return spaceFR$headYawO;
    }

    @Override
    public void spaceFR$setLerpHeadYaw(float headYaw) {
        spaceFR$lerpHeadYaw = headYaw;
    }

    @Override
    public boolean spaceFR$hasSupportingBlock() {
        return spaceFR$findSupportingBlock() != null;
    }

    /**
     * The first block whose shape meets the box of the chest or the feet part, as the collector leaves the box.
     */
    @Override
    public BlockPos spaceFR$findSupportingBlock(Consumer<AABBd> aabbdCollector) {
        // The feet part is searched before the chest part, so a block under the feet wins.
        for (Entity part : new Entity[]{spaceFR$feet, spaceFR$chest}) {
            AABB box = part.m_20191_();
            AABBd search = new AABBd(box.f_82288_, box.f_82289_, box.f_82290_, box.f_82291_, box.f_82292_, box.f_82293_);
            // The collector may grow or move the box in place. The changed box is both the block
            // range searched and the box tested against the shapes.
            aabbdCollector.accept(search);
            AABB searched = new AABB(search.minX, search.minY, search.minZ, search.maxX, search.maxY, search.maxZ);
            for (BlockPos pos : BlockPos.m_121990_(BlockPos.m_274561_(search.minX, search.minY, search.minZ), BlockPos.m_274561_(search.maxX, search.maxY, search.maxZ))) {
                BlockState state = m_9236_().m_8055_(pos);
                // A state for which m_60795_() is true is skipped without looking at its shapes.
                if (state.m_60795_()) continue;
                for (AABB shape : state.m_60734_().m_5940_(state, m_9236_(), pos, CollisionContext.m_82749_()).m_83299_()) {
                    // Collision shapes are local to their block, so each is moved by the block
                    // position before the overlap test. The first overlap returns that block. If
                    // neither part touches a block, the method returns null.
                    if (shape.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82381_(searched)) return pos;
                }
            }
        }
        return null;
    }

    /**
     * The ship the player stands on: the first whose blocks meet the chest or feet box, grown by 1/16 block as a
     * supporting block is, carried into its shipyard from where the ship stood last tick, as the player stood on it.
     */
    @Override
    public Object spaceFR$getSupportingShip() {
        for (Ship ship : VSGameUtilsKt.getAllShips(m_9236_())) {
            // The grown box is carried into the ship's coordinates, so the block search runs over
            // the ship's blocks. The first ship that matches is returned, and null means no ship
            // supports the player.
            if (spaceFR$findSupportingBlock(box -> box.setMin(box.minX - 0.0625, box.minY - 0.0625, box.minZ - 0.0625)
                    .setMax(box.maxX + 0.0625, box.maxY + 0.0625, box.maxZ + 0.0625)
                    .transform(ship.getPrevTickTransform().getWorldToShip())) != null) return ship;
        }
        return null;
    }

    @Override
    public void spaceFR$setOldPosAndRot() {
        // This must run before the tick changes the current values. Otherwise the camera's ease
        // from previous to current would span nothing.
        spaceFR$bodyRotationO.set(spaceFR$bodyRotation);
        spaceFR$headPitchO = spaceFR$headPitch;
        spaceFR$headYawO = spaceFR$headYaw;
    }

    @Override
    public void spaceFR$stepLerp(int remotePlayerLerpSteps) {
        // A count of zero or less returns early, which also avoids dividing by zero.
        if (remotePlayerLerpSteps <= 0) return;
        spaceFR$bodyRotation.set(MathUtil.slerpSafe(spaceFR$bodyRotation, spaceFR$lerpBodyRotation, 1F / remotePlayerLerpSteps));
        // Each call covers 1/n of the remaining gap. Worked example: pitch 0 towards 0.9 with n
        // counted 3, 2, 1 gives 0.3, 0.6, then exactly 0.9.
        spaceFR$headPitch += (spaceFR$lerpHeadPitch - spaceFR$headPitch) / remotePlayerLerpSteps;
        spaceFR$headYaw += (spaceFR$lerpHeadYaw - spaceFR$headYaw) / remotePlayerLerpSteps;
    }
}

/*
 * Changes LivingEntity behaviour for free-rotating players in four ways: velocity damping near a
 * supporting block, jumps along the body's own up axis, a per-player interpolation step, and
 * three-dimensional pushing from the player and both of its body parts. It also widens the culling
 * box of any SpacePlayerAccessor with its chest and feet parts. It keeps a jump counter that is
 * reset on a free-rotating jump, counted up in aiStep and exposed through the accessor. Other
 * entities keep the regular paths.
 */
package org.garleria.space.mixin.common.game.entity.free_rotation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Team;
import net.minecraft.world.scores.Team.CollisionRule;
import net.minecraftforge.common.extensions.IForgeLivingEntity;

import org.garleria.space.util.accessor.LivingEntityAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Slice;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class MixinLivingEntity extends Entity implements LivingEntityAccessor, IForgeLivingEntity {

    @Unique
    private static final Vector3dc ZERO_VEC3 = new Vector3d();

    /**
     * Present only because the class extends Entity; mixin classes are never constructed, so the
     * null arguments are never used.
     */
    protected MixinLivingEntity() {
        super(null, null);
    }

    @Shadow
    protected abstract float m_6118_();

    /**
     * Passed unchanged to spaceFR$stepLerp in the lerp injection below.
     */
    @Shadow
    protected int f_20903_;
    @Override
    public int spaceFR$getTickSinceLastJump() {
        return tickSinceLastJump;
    }

    /**
     * Set to 0 by a free-rotating jump, then counted up to 100 before switching to
     * Integer.MAX_VALUE, which is also its starting value.
     */
    @Unique
    private int tickSinceLastJump = Integer.MAX_VALUE;

    // Motion multiplier
    @WrapOperation(
            method = "travel",
            slice = @Slice(
                    from = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;shouldDiscardFriction()Z")
            ),
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;setDeltaMovement(DDD)V", ordinal = 0)
    )
    public void travel(LivingEntity self, double x, double y, double z, Operation<Void> operation) {
        // Only free-rotating players are damped, and only when a supporting block is found for
        // their box.
        if (self instanceof SpacePlayerAccessor frp) {
            if (frp.spaceFR$isFreeRotating()) {
                double inflate = 0.0625;
                // The lambda widens the box it is given by 0.0625 on every face, so each axis
                // grows by 0.125.
                BlockPos pos = frp.spaceFR$findSupportingBlock(box -> {
                    box.minX -= inflate;
                    box.minY -= inflate;
                    box.minZ -= inflate;
                    box.maxX += inflate;
                    box.maxY += inflate;
                    box.maxZ += inflate;
                });
                if (pos != null) {
                    double friction = 0.1;
                    double inertia = 0.9;
                    // Each axis keeps 90% of its value and is snapped to zero below 1e-6; for
                    // example 0.5 becomes 0.45, while 1e-6 becomes 9e-7 and is zeroed.
                    x *= inertia;
                    if (Math.abs(x) < 1e-6) {
                        x = 0;
                    }
                    y *= inertia;
                    if (Math.abs(y) < 1e-6) {
                        y = 0;
                    }
                    z *= inertia;
                    if (Math.abs(z) < 1e-6) {
                        z = 0;
                    }
                }
            }
        }
        // In every other case the original components are passed through unchanged.
        operation.call(self, x, y, z);
    }

    @Inject(method = "aiStep", at = @At("HEAD"))
    public void aiStep(CallbackInfo ci) {
        // Once the counter reaches 100 the next call switches it to Integer.MAX_VALUE, so it reads
        // 0 to 100 and never overflows.
        if (tickSinceLastJump < 100) {
            tickSinceLastJump++;
        } else {
            tickSinceLastJump = Integer.MAX_VALUE;
        }
    }

    // Lerp
    @Inject(
            method = "aiStep",
            slice = @Slice(
                    from = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;setXRot(F)V", ordinal = 0)
            ),
            at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/LivingEntity;lerpSteps:I", opcode = Opcodes.PUTFIELD)
    )
    public void aiStep$lerp(CallbackInfo ci) {
        // Hooks just before lerpSteps is written, after the first setXRot, so free-rotating
        // players advance their own interpolation with the current f_20903_.
        if (this instanceof SpacePlayerAccessor frp) {
            if (frp.spaceFR$isFreeRotating()) {
                frp.spaceFR$stepLerp(f_20903_);
                return;
            }
        }
    }

    @Inject(
            method = "jumpFromGround",
            at = @At("HEAD"),
            cancellable = true
    )
    protected void jumpFromGround(CallbackInfo ci) {
        if (this instanceof SpacePlayerAccessor frp) {
            if (frp.spaceFR$isFreeRotating()) {
                Quaternionf rotation = frp.spaceFR$getBodyRotation();
                Vec3 dm0 = m_20184_();
                // Velocity is expressed in the body frame, its local y is replaced by m_6118_(),
                // and it is rotated back, so the jump follows the body's up axis while sideways
                // motion is kept.
                Vector3d dm = rotation.transformInverse(new Vector3d(dm0.f_82479_, dm0.f_82480_, dm0.f_82481_));
                dm.y = m_6118_();
                rotation.transform(dm);
                m_20256_(new Vec3(dm.x, dm.y, dm.z));
                this.f_19812_ = true;
                tickSinceLastJump = 0;
                // Cancelling means the regular jump never runs for free-rotating players.
                ci.cancel();
                return;
            }
        }
    }

    @Inject(method = "getBoundingBoxForCulling", at = @At("RETURN"), cancellable = true)
    private void getBoundingBoxForCulling(CallbackInfoReturnable<AABB> cir) {
        // Widens the returned box with m_82367_ against the m_6921_ box of each body part.
        if (this.self() instanceof SpacePlayerAccessor accessor) {
            cir.setReturnValue(
                    cir.getReturnValue()
                            .m_82367_(accessor.spaceFR$getChestPart().m_6921_())
                            .m_82367_(accessor.spaceFR$getFeetPart().m_6921_())
            );
        }
    }

    @Inject(
            method = "pushEntities",
            at = @At("HEAD")
    )
    private void pushEntities(CallbackInfo ci) {
        // The injection at HEAD doesn't cancel, so the regular pushing still runs afterwards.
        if (this.self() instanceof SpacePlayerAccessor accessor) {
            if (accessor.spaceFR$isFreeRotating()) {
                Player player = (Player) accessor;
                Level level = player.m_9236_();
                Team selfTeam = this.m_5647_();
                // A missing team counts as ALWAYS; a NEVER rule on this player's team skips the
                // extra pushing.
                CollisionRule selfTeamRule = selfTeam == null ? CollisionRule.ALWAYS : selfTeam.m_7156_();
                if (selfTeamRule == CollisionRule.NEVER) {
                    return;
                } else {
                    // Other entities are excluded if their own rule is NEVER, if either side is
                    // PUSH_OWN_TEAM on the same team, or if either side is PUSH_OTHER_TEAMS across
                    // teams.
                    Predicate<Entity> selector = EntitySelector.f_20408_.and(Entity::m_6094_).and(e -> {
                        Team team = e.m_5647_();
                        CollisionRule teamRule = team == null ? CollisionRule.ALWAYS : team.m_7156_();
                        if (teamRule == CollisionRule.NEVER) {
                            return false;
                        } else {
                            boolean sameTeam = selfTeam != null && selfTeam.m_83536_(team);
                            if (sameTeam) {
                                return selfTeamRule != CollisionRule.PUSH_OWN_TEAM
                                        && teamRule != CollisionRule.PUSH_OWN_TEAM;
                            } else {
                                return selfTeamRule != CollisionRule.PUSH_OTHER_TEAMS
                                        && teamRule != CollisionRule.PUSH_OTHER_TEAMS;
                            }
                        }
                    });
                    // Queries are made for this player and both of its parts, each within that
                    // part's own m_20191_ box, and each hit is pushed against the part that found
                    // it.
                    for (Entity part : new Entity[]{this, accessor.spaceFR$getChestPart(), accessor.spaceFR$getFeetPart()}) {
                        level
                                .m_6249_(part, part.m_20191_(), selector)
                                .forEach(e -> space$push3Dim(part, e));
                    }
                }
            }
        }
    }

    @Unique
    private static void space$push3Dim(Entity e1, Entity e2) {
        // Nothing happens if either entity has f_19794_ set or if m_20365_ is true for the pair.
        if (!e1.f_19794_ && !e2.f_19794_ && !e1.m_20365_(e2)) {
            AABB e1Box = e1.m_20191_();
            AABB e2Box = e2.m_20191_();
            // The vector points from e2 to e1, with each y raised by half of its own box's
            // m_82376_.
            Vector3d movement = new Vector3d(
                    e1.m_20185_() - e2.m_20185_(),
                    e1.m_20186_() + e1Box.m_82376_() / 2 - (e2.m_20186_() + e2Box.m_82376_() / 2),
                    e1.m_20189_() - e2.m_20189_()
            );
            double lengthSqr = movement.lengthSquared();
            // Centres closer than 0.01 give no usable direction and are left alone.
            if (lengthSqr < 0.0001) {
                return;
            } else {
                // The length becomes min(1/d, 0.2) * 0.05: at d = 2 that is 0.2 * 0.05 = 0.01, and
                // at d = 10 it is 0.1 * 0.05 = 0.005.
                movement
                        .normalize(Math.min(1 / Math.sqrt(lengthSqr), 0.2))
                        .mul(0.05);
                // Each side is pushed away from the other only if its m_20160_() is false and its
                // m_6094_() is true.
                if (!e1.m_20160_() && e1.m_6094_()) {
                    e1.m_5997_(movement.x, movement.y, movement.z);
                }

                if (!e2.m_20160_() && e2.m_6094_()) {
                    e2.m_5997_(-movement.x, -movement.y, -movement.z);
                }
            }
        }
    }
}

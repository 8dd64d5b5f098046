/*
 * Gives every entity a stored speed vector. On the server inside a space world, that vector is
 * seeded once from the first body returned by getNearCelestialBody and then used to move the
 * entity each tick, and players are sent the seeded value. On the client it derives the entity's
 * position in space coordinates or Minecraft space coordinates, whether the entity is in a space
 * world or in a celestial world linked to one. The remaining members expose protected Entity
 * methods through the accessor interface, and they send old-position snapshots and liquid checks
 * for SpacePlayerAccessor players to those players' own state and body parts.
 */
package org.garleria.space.mixin.common.game.entity.free_rotation;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.other.SyncSpaceEntitySpeed;
import org.garleria.space.util.accessor.SpaceEntityAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class MixinEntity implements SpaceEntityAccessor {

    /**
     * Velocity that baseTick moves the entity by in a space world; it is mutated in place, so
     * readers get copies instead of this instance.
     */
    @Unique
    private final Vector3d space$speed = new Vector3d();

    /**
     * Becomes true once space$speed has been seeded; nothing here clears it, so seeding happens at
     * most once per entity instance.
     */
    @Unique
    private boolean space$speed_synchronization = false;

    @Override
    public Vector3d space$getSyncSpeed() {
        // Returns a copy so callers can't modify the stored speed through it.
        return new Vector3d(space$speed);
    }

    @Override
    public void space$setSyncSpeed(Vector3d vector3d) {
        // Copies the components rather than keeping the caller's vector.
        space$speed.set(vector3d);
    }

    @Inject(method = "baseTick", at = @At(value = "HEAD"))
    private void speedSynchronization(CallbackInfo ci) {
        if (m_9236_().m_5776_()) return;
        SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(m_9236_());
        // Entities outside a space world keep their stored speed but aren't moved by it.
        if (spaceWorld == null) return;

        if (!space$speed_synchronization) {
            // The entity's position is converted into space coordinates before the body query; an
            // empty list leaves the flag false, so the query is retried on the next tick.
            List<CelestialBody> celestialBodyList = spaceWorld.getNearCelestialBody(spaceWorld.convertMinecraftSpaceVectorToSpaceVector(m_20182_()));
            if (!celestialBodyList.isEmpty()) {
                // The body's speed is converted into Minecraft space and scaled by 0.05, so a
                // converted speed of (20, 0, 0) is stored as (1, 0, 0).
                space$speed.set(spaceWorld.convertSpaceVectorToMinecraftSpaceVector(
                        new Vector3d(celestialBodyList.get(0).speed())).mul(0.05));
                space$speed_synchronization = true;
                // Only the owning player receives the seeded speed, and it is sent once, at the
                // moment it is set.
                if ((Object) this instanceof ServerPlayer serverPlayer)
                    SpaceNetworkHandler.INSTANCE.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                            new SyncSpaceEntitySpeed(space$speed));
            }
        }

        // Runs every tick in a space world, even before seeding succeeds; in that case the move
        // uses whatever the field holds, which is zero unless space$setSyncSpeed changed it.
        this.m_6478_(MoverType.PLAYER, new Vec3(space$speed.x(), space$speed.y(), space$speed.z()));
    }

    @Override
    public Vector3d space$getSpacePos() {
        // Uses client-side lookups: in a space world the position is converted directly, and in a
        // celestial world the conversion goes through the space world named by its SpaceWorldID.
        SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldClient(m_9236_());
        if (spaceWorld != null) {
            return spaceWorld.convertMinecraftSpaceVectorToSpaceVector(m_20182_());
        }
        CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldClient(m_9236_());
        if (celestialWorld != null) {
            spaceWorld = SpaceWorld.getSpaceWorldClient(celestialWorld.SpaceWorldID.toString());
        }
        // A non-null spaceWorld here can only come from the celestial branch, so celestialWorld is
        // non-null too.
        if (spaceWorld != null) {
            return celestialWorld.getSpacePosFromWorldPos(m_20182_(), 1);
        }
        // Falls back to the origin when neither lookup resolves, including a celestial world whose
        // linked space world lookup returns null.
        return new Vector3d();
    }

    @Override
    public Vector3d space$getMinecraftSpacePos() {
        // Inside a space world the raw coordinates are returned as they are; in a celestial world
        // the space position is converted into the linked space world's Minecraft space frame.
        SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldClient(m_9236_());
        if (spaceWorld != null) {
            return new Vector3d(
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_()
            );
        }
        CelestialWorld celestialWorld = CelestialWorld.getCelestialWorldClient(m_9236_());
        if (celestialWorld != null) {
            spaceWorld = SpaceWorld.getSpaceWorldClient(celestialWorld.SpaceWorldID.toString());
        }
        if (spaceWorld != null) {
            return spaceWorld.convertSpaceVectorToMinecraftSpaceVector(
                    celestialWorld.getSpacePosFromWorldPos(m_20182_(), 1)
            );
        }
        return new Vector3d();
    }

    /**
     * These shadows bind to Entity's own members; the spaceFR$ bridges below use them to expose
     * protected methods through the accessor interface.
     */
    @Shadow
    public abstract Level m_9236_();

    @Shadow
    protected abstract Vec3 m_20272_(Vec3 vec3);

    @Shadow
    protected abstract void m_20101_();

    @Shadow
    protected abstract void m_6763_(BlockState blockState);

    @Shadow
    public abstract Vec3 m_20184_();

    @Shadow
    public abstract void m_20219_(Vec3 pos);

    @Shadow
    public abstract Vec3 m_20182_();

    @Shadow
    public abstract double m_20189_();

    @Shadow
    public abstract double m_20186_();

    @Shadow
    public abstract double m_20185_();

    @Shadow
    public abstract void m_6478_(MoverType moverType, Vec3 vec3);

    @Override
    public Vec3 spaceFR$collide(Vec3 vec3) {
        return this.m_20272_(vec3);
    }

    @Override
    public void spaceFR$checkInsideBlocks() {
        this.m_20101_();
    }

    @Override
    public void spaceFR$onInsideBlock(BlockState blockState) {
        this.m_6763_(blockState);
    }

    @Inject(method = "setOldPosAndRot", at = @At("RETURN"))
    private void setOldPosAndRot(CallbackInfo ci) {
        // Entities that implement SpacePlayerAccessor also snapshot their own state through
        // spaceFR$setOldPosAndRot, after the regular snapshot has returned.
        if (this instanceof SpacePlayerAccessor frp) {
            frp.spaceFR$setOldPosAndRot();
        }
    }

    @Inject(method = "isInLava", at = @At("HEAD"), cancellable = true)
    private void isInLava(CallbackInfoReturnable<Boolean> cir) {
        // Player liquid checks use this player's chest and feet parts instead of its own box.
        if (this instanceof SpacePlayerAccessor frp) {
            // Setting the return value at HEAD cancels the original check; other entities fall
            // through to it.
            cir.setReturnValue(frp.spaceFR$getChestPart().m_20077_() || frp.spaceFR$getFeetPart().m_20077_());
        }
    }

    @Inject(method = "isInWater", at = @At("HEAD"), cancellable = true)
    private void isInWater(CallbackInfoReturnable<Boolean> cir) {
        if (this instanceof SpacePlayerAccessor frp) {
            // Same rule for water: the result is true if either the chest part or the feet part
            // reports it.
            cir.setReturnValue(frp.spaceFR$getChestPart().m_20069_() || frp.spaceFR$getFeetPart().m_20069_());
        }
    }

    @Inject(method = "isInWaterRainOrBubble", at = @At("HEAD"), cancellable = true)
    private void isInWaterRainOrBubble(CallbackInfoReturnable<Boolean> cir) {
        if (this instanceof SpacePlayerAccessor frp) {
            // Same chest-or-feet rule as the checks above.
            cir.setReturnValue(frp.spaceFR$getChestPart().m_20071_() || frp.spaceFR$getFeetPart().m_20071_());
        }
    }

    @Inject(method = "isInWaterOrBubble", at = @At("HEAD"), cancellable = true)
    private void isInWaterOrBubble(CallbackInfoReturnable<Boolean> cir) {
        if (this instanceof SpacePlayerAccessor frp) {
            // Same chest-or-feet rule as the checks above.
            cir.setReturnValue(frp.spaceFR$getChestPart().m_20072_() || frp.spaceFR$getFeetPart().m_20072_());
        }
    }
}

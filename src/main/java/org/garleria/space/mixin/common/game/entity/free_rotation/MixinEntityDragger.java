/*
 * Wraps the ship-id lookup in the Valkyrien Skies entity dragger so that, for free-rotating
 * players while that compat mod is loaded, the supporting ship's motion between ticks carries the
 * player's body rotation and feet position along. The applied movement is recorded in the drag
 * info. When no supporting ship exists, that recorded movement is added once to m_20184_ and then
 * cleared. For these players the wrapped lookup returns null; every other entity gets the original
 * result.
 */
package org.garleria.space.mixin.common.game.entity.free_rotation;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.garleria.space.compat.CompatMods;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.joml.Matrix4d;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.mod.common.util.EntityDragger;
import org.valkyrienskies.mod.common.util.EntityDraggingInformation;

@Mixin(EntityDragger.class)
public class MixinEntityDragger {
    /**
     * Shared zero vector, used both for the equality check and for clearing the recorded movement.
     */
    @Unique
    private static final Vector3dc ZERO_VEC3 = new Vector3d();

    @WrapOperation(
            method = "dragEntitiesWithShips",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/valkyrienskies/mod/common/util/EntityDraggingInformation;getLastShipStoodOn()Ljava/lang/Long;"
            ),
            remap = false
    )
    public Long dragEntitiesWithShips$getLastShipStoodOn(
            EntityDraggingInformation dragInfo,
            Operation<Long> operation,
            @Local Entity entity
    ) {
        if (entity instanceof SpacePlayerAccessor frp && (frp.spaceFR$isFreeRotating() && CompatMods.VS.isLoaded())) {
            Vector3dc lastMovement = dragInfo.getAddedMovementLastTick();
            Ship ship = (Ship) frp.spaceFR$getSupportingShip();
            if (ship == null) {
                // The equality check keeps an already cleared record from being added again every
                // tick.
                if (!lastMovement.equals(ZERO_VEC3)) {
                    entity.m_20256_(entity.m_20184_().m_82520_(lastMovement.x(), lastMovement.y(), lastMovement.z()));
                    dragInfo.setAddedMovementLastTick(ZERO_VEC3);
                }
                return null;
            }
            ShipTransform transform = ship.getTransform();
            ShipTransform prevTransform = ship.getPrevTickTransform();
            // Maps last tick's world pose to this tick's: from the world into the previous ship
            // space, then from ship space to the current world.
            Matrix4d old2new = transform.getShipToWorld().mul(prevTransform.getWorldToShip(), new Matrix4d());
            // The rotation taken from that matrix is applied in front of the existing body
            // rotation, and the result is renormalised.
            frp.spaceFR$setBodyRotation(
                    new Quaternionf().setFromUnnormalized(old2new).mul(frp.spaceFR$getBodyRotation()).normalize()
            );

            Vec3 feetPos = frp.spaceFR$getFeetPosition();
            Vector3d newFeetPos = old2new.transformPosition(new Vector3d(feetPos.f_82479_, feetPos.f_82480_, feetPos.f_82481_));
            frp.spaceFR$setFeetPosition(newFeetPos.x, newFeetPos.y, newFeetPos.z);
            // sub mutates newFeetPos in place, so it must come after setFeetPosition has used the
            // absolute position.
            Vector3d movement = newFeetPos.sub(feetPos.f_82479_, feetPos.f_82480_, feetPos.f_82481_);
            dragInfo.setAddedMovementLastTick(movement);

            return null;
        }
        return operation.call(dragInfo);
    }
}

// Stand-in for Valkyrien Skies' EntityDragger: entities standing on a ship move and turn with it.
package org.valkyrienskies.mod.common.util;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix4d;
import org.joml.Vector3d;
import org.valkyrienskies.core.impl.game.ships.ShipObject;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;

public class EntityDragger {
    public static final EntityDragger INSTANCE = new EntityDragger();
    private static final Map<Entity, EntityDraggingInformation> INFORMATION = new WeakHashMap<>();

    public static EntityDraggingInformation information(Entity entity) {
        return INFORMATION.computeIfAbsent(entity, e -> new EntityDraggingInformation());
    }

    public void dragEntitiesWithShips(Iterable<Entity> entities) {
        for (Entity entity : entities) {
            if (!(entity.m_9236_() instanceof ServerLevel level)) continue;
            EntityDraggingInformation dragInfo = information(entity);
            dragInfo.setLastShipStoodOn(standingOn(level, entity));
            Long shipId = dragInfo.getLastShipStoodOn();
            if (shipId == null) continue;
            ShipObject ship = VsiServerShipWorld.of(level.m_7654_()).ships().stream().filter(s -> s.getId() == shipId).findFirst().orElse(null);
            if (ship == null) continue;
            Matrix4d old2new = ship.getTransform().getShipToWorld().mul(ship.getPrevTickTransform().getWorldToShip(), new Matrix4d());
            Vector3d pos = old2new.transformPosition(new Vector3d(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
            dragInfo.setAddedMovementLastTick(new Vector3d(pos).sub(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
            // This stub only moves the entity's position; Valkyrien Skies' dragger also turns the
            // entity's yaw with the ship.
            entity.m_6034_(pos.x, pos.y, pos.z);
        }
    }

    /** The ship of this level whose box in the world holds the entity's feet, up to a tenth of a block below them. */
    private static Long standingOn(ServerLevel level, Entity entity) {
        String dimension = VsiServerShipWorld.dimensionId(level);
        for (ShipObject ship : VsiServerShipWorld.of(level.m_7654_()).ships()) {
            if (ship.dimension.equals(dimension) && ship.getWorldAABB().containsPoint(entity.m_20185_(), entity.m_20186_() - 0.1, entity.m_20189_())) return ship.getId();
        }
        return null;
    }
}

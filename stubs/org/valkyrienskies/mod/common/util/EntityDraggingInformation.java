// Stand-in for Valkyrien Skies' EntityDraggingInformation: the ship an entity last stood on, and how far it carried it.
package org.valkyrienskies.mod.common.util;

import org.joml.Vector3d;
import org.joml.Vector3dc;

public class EntityDraggingInformation {
    private Long lastShipStoodOn;
    private Vector3dc addedMovementLastTick = new Vector3d();

    public Long getLastShipStoodOn() { return lastShipStoodOn; }
    public void setLastShipStoodOn(Long id) { lastShipStoodOn = id; }
    public Vector3dc getAddedMovementLastTick() { return addedMovementLastTick; }
    public void setAddedMovementLastTick(Vector3dc movement) { addedMovementLastTick = movement; }
}

// Stand-in for Valkyrien Skies' LoadedShip: a ship whose blocks are loaded, with its box in the world.
package org.valkyrienskies.core.api.ships;

import org.joml.Matrix4dc;
import org.joml.primitives.AABBdc;

public interface LoadedShip extends Ship {
    AABBdc getWorldAABB();

    default Matrix4dc getShipToWorld() {
        return getTransform().getShipToWorld();
    }
}

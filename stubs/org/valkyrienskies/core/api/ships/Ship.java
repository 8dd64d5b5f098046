// Stand-in for Valkyrien Skies' Ship: an id, where it is now and was last tick, and the dimension holding its blocks.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface Ship {
    long getId();

    ShipTransform getTransform();

    ShipTransform getPrevTickTransform();

    String getChunkClaimDimension();

    default org.joml.Matrix4dc getShipToWorld() { return getTransform().getShipToWorld(); }
}

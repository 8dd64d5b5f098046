// Stand-in for Valkyrien Skies' ShipTransform: where a ship is, in its own chunks and in the world.
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Vector3dc;

public interface ShipTransform {
    Vector3dc getPositionInShip();
}

// Stand-in for Valkyrien Skies' Ship.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface Ship {
    long getId();

    ShipTransform getTransform();
}

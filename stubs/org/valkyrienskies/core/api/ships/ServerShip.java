// Stand-in for Valkyrien Skies' ServerShip: a ship as the server keeps it.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;

public interface ServerShip extends Ship {
    ShipInertiaData getInertiaData();
}

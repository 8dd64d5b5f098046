// Stand-in for Valkyrien Skies' ClientShip: a ship as the client sees it.
package org.valkyrienskies.core.api.ships;

public interface ClientShip extends LoadedShip {
}

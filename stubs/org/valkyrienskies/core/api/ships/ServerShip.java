// Stand-in for Valkyrien Skies' ServerShip: a ship as the server keeps it.
package org.valkyrienskies.core.api.ships;

public interface ServerShip {
}

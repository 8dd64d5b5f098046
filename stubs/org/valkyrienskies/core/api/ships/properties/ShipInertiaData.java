// Stand-in for Valkyrien Skies' ShipInertiaData.
package org.valkyrienskies.core.api.ships.properties;

public record ShipInertiaData(double getMass) {
}

// Stand-in for Valkyrien Skies' ShipForcesInducer: a ship attachment that adds forces on each physics step.
package org.valkyrienskies.core.api.ships;

public interface ShipForcesInducer {
    void applyForces(PhysShip physShip);
}

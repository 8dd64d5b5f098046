// Stand-in for Valkyrien Skies' PhysShip: a ship during a physics step, taking forces.
package org.valkyrienskies.core.api.ships;

import org.joml.Vector3dc;

public interface PhysShip {
    void applyInvariantForce(Vector3dc force);
}

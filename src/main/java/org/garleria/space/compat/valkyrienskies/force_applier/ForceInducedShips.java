package org.garleria.space.compat.valkyrienskies.force_applier;

import java.util.LinkedHashMap;
import java.util.Map;

import org.garleria.space.util.classes.CelestialBodyForce;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;

/**
 * Ship attachment holding the forces queued on a ship, one per name; each physics step applies them, until a force has
 * run out of steps.
 */
public class ForceInducedShips implements ShipForcesInducer {
    /**
     * Insertion order fixes the order forces apply in. Replacing a force by name keeps the old
     * entry's slot.
     */
    private final Map<String, CelestialBodyForce> forces = new LinkedHashMap<>();

    /**
     * A force of the same name is replaced.
     */
    public synchronized void addForce(CelestialBodyForce force) {
        forces.put(force.getName(), force);
    }

    @Override
    public synchronized void applyForces(PhysShip physShip) {
        // Each force is applied before its count drops, so a lifetime of 0 still applies once.
        forces.values().removeIf(force -> {
            physShip.applyInvariantForce(force.getForce());
            return !force.tick();
        });
    }
}

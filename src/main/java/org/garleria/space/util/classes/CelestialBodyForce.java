package org.garleria.space.util.classes;

import org.joml.Vector3d;

/**
 * A named force on a ship, applied on each physics step for the given number of steps unless a force of the same name
 * takes its place.
 */
public class CelestialBodyForce {
    private final String name;
    private final Vector3d force;
    private double lifetime;

    public CelestialBodyForce(String name, Vector3d force, double lifetime) {
        this.name = name;
        // The force is copied, and getForce hands out copies, so it never changes after
        // construction.
        this.force = new Vector3d(force);
        this.lifetime = lifetime;
    }

    public String getName() {
        return name;
    }

    public Vector3d getForce() {
        return new Vector3d(force);
    }

    /**
     * Counts one physics step down; false once the force has run out.
     */
    public boolean tick() {
        // The decrement comes first. A lifetime of 2 gives true, true, false; since
        // ForceInducedShips applies before it ticks, the force acts three times.
        return --lifetime >= 0;
    }
}

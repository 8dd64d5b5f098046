package org.garleria.space.util.classes.celestial_body;

import net.minecraft.server.level.ServerLevel;

import org.garleria.space.util.classes.CelestialBody;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ServerShip;

/**
 * A ship of the space level, tracked as a body so the orbit physics gives it the gravity of the others.
 */
public class Aircraft extends CelestialBody {
    private final ServerShip ship;

    public Aircraft(ServerLevel level, String name, Vector3d pos, Quaterniond rotate, double mass, ServerShip ship) {
        super(level.m_46472_().m_135782_().toString(), name, pos, rotate, 0);
        this.ship = ship;
        setMass(mass);
    }

    public ServerShip getShip() {
        return ship;
    }
}

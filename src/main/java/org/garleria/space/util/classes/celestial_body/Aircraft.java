package org.garleria.space.util.classes.celestial_body;

import net.minecraft.server.level.ServerLevel;

import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.ServerShip;

/**
 * A ship of the space level, tracked as a body so the orbit physics gives it the gravity of the others.
 */
public class Aircraft extends CelestialBody {
    private final ServerShip ship;

    public Aircraft(ServerLevel level, String name, Vector3d pos, Quaterniond rotate, double mass, ServerShip ship) {
        // Keyed by the ship's level id, the same key SpaceWorld lookups use. A ship has radius 0.
        super(level.m_46472_().m_135782_().toString(), name, pos, rotate, 0);
        this.ship = ship;
        // The constructor takes no mass, so it is set afterwards.
        setMass(mass);
    }

    public ServerShip getShip() {
        return ship;
    }

    /**
     * The ship moves itself; the body takes its position and speed from the ship, converted into space units.
     */
    @Override
    public void step(double time) {
        SpaceWorld spaceWorld = SpaceWorld.getSpaceWorldServer(getLevel());
        // Outside a known space world the body is left where it was.
        if (spaceWorld == null) return;
        moveTo(spaceWorld.convertMinecraftSpaceVectorToSpaceVector(new Vector3d(ship.getTransform().getPositionInWorld())));
        rotateTo(new Quaterniond(ship.getTransform().getShipToWorldRotation()));
        // Only a loaded ship reports velocity; an unloaded one keeps its last speed.
        if (ship instanceof LoadedServerShip loaded) setSpeed(spaceWorld.convertMinecraftSpaceVectorToSpaceVector(new Vector3d(loaded.getVelocity())));
    }
}

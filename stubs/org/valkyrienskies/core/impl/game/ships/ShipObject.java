// Stand-in for Valkyrien Skies' ship objects: a ship's transform, motion, mass, drag, attachments and whether it is
// loaded. One object serves as the server's ship and the client's.
package org.valkyrienskies.core.impl.game.ships;

import java.util.LinkedHashMap;
import java.util.Map;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.DragController;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class ShipObject implements LoadedServerShip, ClientShip, DragController {
    private final long id;
    public String dimension;
    public ShipTransform transform, prevTransform;
    public final Vector3d velocity = new Vector3d(), omega = new Vector3d();
    /** The ship's blocks in its shipyard, min and max corners inclusive. */
    public final AABBd shipyard;
    private final double mass;
    private boolean drag = true;
    /** Whether the ship is loaded; an unloaded one manages no position. */
    public boolean loaded = true;
    private final Map<Class<?>, Object> attachments = new LinkedHashMap<>();

    public ShipObject(long id, String dimension, ShipTransform transform, AABBd shipyard, double mass) {
        this.id = id;
        this.dimension = dimension;
        this.transform = this.prevTransform = transform;
        this.shipyard = shipyard;
        this.mass = mass;
    }

    @Override public long getId() { return id; }
    @Override public ShipTransform getTransform() { return transform; }
    @Override public ShipTransform getPrevTickTransform() { return prevTransform; }
    @Override public String getChunkClaimDimension() { return dimension; }
    @Override public ShipInertiaData getInertiaData() { return new ShipInertiaData(mass); }
    @Override public DragController getDragController() { return this; }
    @Override public Vector3dc getOmega() { return omega; }
    @Override public Vector3dc getVelocity() { return velocity; }
    @Override public void disableDrag() { drag = false; }
    @Override public boolean isDragEnabled() { return drag; }

    @Override
    public AABBdc getWorldAABB() {
        return new AABBd(shipyard.minX, shipyard.minY, shipyard.minZ, shipyard.maxX + 1, shipyard.maxY + 1, shipyard.maxZ + 1)
                .transform(transform.getShipToWorld(), new AABBd());
    }

    @Override
    public <T> T getAttachment(Class<T> type) {
        return type.cast(attachments.get(type));
    }

    @Override
    public <T> void setAttachment(T attachment) {
        attachments.put(attachment.getClass(), attachment);
    }

    /** One physics step of time seconds: the attachments' forces and the dimension's gravity change the velocity, the air slows it, and the ship moves by it. */
    public void physicsStep(double time, Vector3dc gravity) {
        Vector3d force = new Vector3d();
        PhysShip physShip = applied -> force.add(applied);
        for (Object attachment : attachments.values()) {
            if (attachment instanceof ShipForcesInducer inducer) inducer.applyForces(physShip);
        }
        velocity.fma(time / mass, force).fma(time, gravity);
        if (drag) velocity.mul(0.99);
        prevTransform = transform;
        // Only the position moves here; omega and the rotation stay as they are, unlike Valkyrien
        // Skies, whose physics also turns ships.
        transform = new ShipTransform(new Vector3d(transform.getPositionInWorld()).fma(time, velocity), transform.getPositionInShip(),
                transform.getShipToWorldRotation(), transform.scale());
    }
}

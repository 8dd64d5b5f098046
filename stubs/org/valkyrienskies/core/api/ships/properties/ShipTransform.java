// Stand-in for Valkyrien Skies' ShipTransform: where a ship's blocks (in its shipyard) are placed in the world.
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public record ShipTransform(Vector3dc getPositionInWorld, Vector3dc getPositionInShip, Quaterniondc getShipToWorldRotation, double scale) {
    public ShipTransform(Vector3dc getPositionInWorld, Vector3dc getPositionInShip, Quaterniondc getShipToWorldRotation, double scale) {
        this.getPositionInWorld = new Vector3d(getPositionInWorld);
        this.getPositionInShip = new Vector3d(getPositionInShip);
        this.getShipToWorldRotation = new Quaterniond(getShipToWorldRotation);
        // Keeps one scale for all three axes, where Valkyrien Skies keeps a scaling vector.
        this.scale = scale;
    }

    public Matrix4dc getShipToWorld() {
        return new Matrix4d().translation(getPositionInWorld).rotate(getShipToWorldRotation).scale(scale)
                .translate(-getPositionInShip.x(), -getPositionInShip.y(), -getPositionInShip.z());
    }

    public Matrix4dc getWorldToShip() {
        return getShipToWorld().invert(new Matrix4d());
    }
}

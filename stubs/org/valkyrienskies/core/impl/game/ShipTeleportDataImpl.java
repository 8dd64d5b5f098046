// Stand-in for Valkyrien Skies' ShipTeleportDataImpl: where, how turned and how fast a teleported ship arrives.
package org.valkyrienskies.core.impl.game;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public record ShipTeleportDataImpl(Vector3dc getNewPos, Quaterniondc getNewRot, Vector3dc getNewVel, Vector3dc getNewOmega,
                                   String getNewDimension, double getNewScale, Vector3dc getNewPosInShip) {
}

// Stand-in for Valkyrien Skies' LoadedServerShip: a loaded ship with its attachments, drag and spin.
package org.valkyrienskies.core.api.ships;

import org.joml.Vector3dc;

public interface LoadedServerShip extends LoadedShip, ServerShip {
    <T> T getAttachment(Class<T> type);

    <T> void setAttachment(T attachment);

    DragController getDragController();

    Vector3dc getOmega();

    Vector3dc getVelocity();
}

// Stand-in for Valkyrien Skies' DragController: whether the air slows a ship.
package org.valkyrienskies.core.api.ships;

public interface DragController {
    void disableDrag();

    boolean isDragEnabled();
}

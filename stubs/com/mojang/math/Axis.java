// Stand-in for Minecraft's Axis: rotations about a vector.
package com.mojang.math;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@FunctionalInterface
public interface Axis {
    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }

    /**
     * Normalizes and copies the vector; Minecraft's Axis uses the vector as given.
     */
    static Axis m_253057_(Vector3f axis) {
        Vector3f unit = new Vector3f(axis).normalize();
        return radians -> new Quaternionf().rotationAxis(radians, unit);
    }
}

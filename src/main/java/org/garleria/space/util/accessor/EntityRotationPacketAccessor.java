/*
 * Exposes a rotation quaternion plus head pitch and head yaw as getter and setter pairs for
 * implementers to supply.
 */
package org.garleria.space.util.accessor;

import org.joml.Quaternionf;

public interface EntityRotationPacketAccessor {

    Quaternionf spaceFR$rotation();

    float spaceFR$getHeadPitch();

    void spaceFR$setHeadPitch(float headPitch);

    float spaceFR$getHeadYaw();

    void spaceFR$setHeadYaw(float headYaw);
}

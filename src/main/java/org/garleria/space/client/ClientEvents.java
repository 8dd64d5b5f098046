/*
 * Replaces the camera angles with ones taken from the camera's quaternion while its entity is a
 * free-rotating space player, converting radians to degrees and negating yaw.
 */
package org.garleria.space.client;

import net.minecraft.client.Camera;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.joml.Quaternionf;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(Dist.CLIENT)
public final class ClientEvents {
    /**
     * Scratch vector overwritten by every call.
     */
    private static final Vector3f CAMERA_ROT_VEC = new Vector3f();

    @SubscribeEvent
    public static void onComputeCamera(ViewportEvent.ComputeCameraAngles event) {
        Camera camera = event.getCamera();
        if (camera.m_90592_() instanceof SpacePlayerAccessor frp && frp.spaceFR$isFreeRotating()) {
            Quaternionf rotation = camera.m_253121_();
            rotation.getEulerAnglesYXZ(CAMERA_ROT_VEC);
            event.setPitch(CAMERA_ROT_VEC.x * (180f / (float) Math.PI));
            // Near straight up or down the YXZ split is unstable, so within 0.025 rad (about 1.4°)
            // of ±90° pitch, e.g. 89° = 1.553 rad, yaw is rebuilt from quaternion components with
            // atan2 and roll is zeroed.
            if (Math.abs(Math.abs(CAMERA_ROT_VEC.x) - (float) Math.PI / 2) < 0.025f) {
                event.setYaw((float) -Math.toDegrees(Math.atan2(
                        -2f * ((rotation.x * rotation.z) - (rotation.y * rotation.w)),
                        1f - 2f * ((rotation.y * rotation.y) + (rotation.z * rotation.z))
                )));
                event.setRoll(0f);
            } else {
                event.setYaw(-CAMERA_ROT_VEC.y * (180f / (float) Math.PI));
                event.setRoll(CAMERA_ROT_VEC.z * (180f / (float) Math.PI));
            }
        }
    }
}

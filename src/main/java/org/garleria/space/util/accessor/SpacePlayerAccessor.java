/*
 * Extends LivingEntityAccessor with what a freely rotating player needs: vanilla dimensions, body
 * and head rotations each with an O variant and lerp setters, head pitch and yaw, feet position,
 * chest and feet parts, and lookup of a supporting block or ship. The only logic lives in two
 * defaults, the down vector and a supporting block search that takes no collector.
 */
package org.garleria.space.util.accessor;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.primitives.AABBd;

public interface SpacePlayerAccessor extends LivingEntityAccessor {

    EntityDimensions spaceFR$getVanillaDimensions(Pose pose);

    boolean spaceFR$isFreeRotating();

    Vec3 spaceFR$getHeadCenter();

    /**
     * This player's own chest and feet parts.
     */
    Entity spaceFR$getChestPart();

    Entity spaceFR$getFeetPart();

    Vec3 spaceFR$getFeetPosition();

    void spaceFR$setFeetPosition(double x, double y, double z);

    default Vec3 spaceFR$getDownVector() {
        // Without free rotation, down is fixed at world -Y; otherwise an identity body rotation
        // gives up (0,1,0) and so down (0,-1,0), while a half turn about x gives up (0,-1,0) and
        // down (0,1,0).
        if (!spaceFR$isFreeRotating()) {
            return new Vec3(0.0, -1.0, 0.0);
        }
        // The down direction is the opposite of the body's up direction.
        var posY = spaceFR$getBodyRotation().transformUnitPositiveY(new Vector3d());
        return new Vec3(-posY.x, -posY.y, -posY.z);
    }

    Quaternionf spaceFR$getBodyRotation();

    void spaceFR$setBodyRotation(Quaternionf rotation);

    Quaternionf spaceFR$getBodyRotationO();

    void spaceFR$setBodyRotationO(Quaternionf rotation);

    void spaceFR$setLerpBodyRotation(Quaternionf rotation);

    Quaternionf spaceFR$getHeadRotation();

    Quaternionf spaceFR$getHeadRotationO();

    float spaceFR$getHeadPitch();

    void spaceFR$setHeadPitch(float headPitch);

    float spaceFR$getHeadPitchO();

    void spaceFR$setLerpHeadPitch(float headPitch);

    float spaceFR$getHeadYaw();

    void spaceFR$setHeadYaw(float headYaw);

    float spaceFR$getHeadYawO();

    void spaceFR$setLerpHeadYaw(float headYaw);

    boolean spaceFR$hasSupportingBlock();

    default BlockPos spaceFR$findSupportingBlock() {
        // Passes a consumer that discards every box, for callers that only need the position.
        return spaceFR$findSupportingBlock(aabbd -> {});
    }

    BlockPos spaceFR$findSupportingBlock(Consumer<AABBd> aabbdCollector);

    Object spaceFR$getSupportingShip();

    void spaceFR$setOldPosAndRot();

    void spaceFR$stepLerp(int remotePlayerLerpSteps);
}

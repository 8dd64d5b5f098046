/*
 * Gives entities hooks for collision and inside-block checks, two space positions, and a synced
 * speed vector that SyncSpaceEntitySpeed sets.
 */
package org.garleria.space.util.accessor;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

public interface SpaceEntityAccessor {

    Vec3 spaceFR$collide(Vec3 motion);

    void spaceFR$checkInsideBlocks();

    void spaceFR$onInsideBlock(BlockState blockState);

    Vector3d space$getSyncSpeed();

    void space$setSyncSpeed(Vector3d speed);

    Vector3d space$getSpacePos();

    Vector3d space$getMinecraftSpacePos();
}

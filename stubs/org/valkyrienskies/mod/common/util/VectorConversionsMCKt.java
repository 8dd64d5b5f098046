// Stand-in for Valkyrien Skies' VectorConversionsMCKt.
package org.valkyrienskies.mod.common.util;

import net.minecraft.world.phys.AABB;

import org.joml.primitives.AABBdc;

public class VectorConversionsMCKt {
    public static AABB toMinecraft(AABBdc box) {
        return new AABB(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ());
    }
}

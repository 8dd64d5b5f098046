// Stand-in for Minecraft's ModelPart: a part of a baked model layer (the layer, its texture size and how much its cubes
// swell) with its pose: a pivot in sixteenths of a block and turns in radians.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public class ModelPart {
    public final String layer;
    public final float deformation;
    public final int textureWidth, textureHeight;
    public float x, y, z, xRot, yRot, zRot;

    public ModelPart(String layer, float deformation, int textureWidth, int textureHeight) {
        this.layer = layer;
        this.deformation = deformation;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
    }

    /** Moves the pose to the part's pivot and turns it by the part's rotations. */
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(x / 16, y / 16, z / 16);
        poseStack.m_252781_(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }
}

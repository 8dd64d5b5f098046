// Stand-in for Minecraft's ModelPart: a part of a baked model layer with its turns in radians; the humanoid parts drawn
// here pivot at the model's origin.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

public class ModelPart {
    public float xRot, yRot;

    /** Turns the pose by the part's rotations. */
    public void m_104299_(PoseStack poseStack) {
        // No pivot offset, unlike Minecraft.
        poseStack.m_252781_(new Quaternionf().rotationZYX(0, yRot, xRot));
    }
}

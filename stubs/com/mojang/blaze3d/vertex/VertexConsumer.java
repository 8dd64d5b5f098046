// Stand-in for Blaze3D's VertexConsumer: takes vertices, counting them; one with a label also puts each quad it takes
// in the frame's record, with its sprite, facing and where its middle is drawn.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Vector3f;

/**
 * A class here; Blaze3D's VertexConsumer is an interface.
 */
public class VertexConsumer {
    public int vertices;
    private final String label;

    public VertexConsumer() {
        this(null);
    }

    public VertexConsumer(String label) {
        this.label = label;
    }

    public void m_85987_(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, int light, int overlay) {
        vertices += 4;
        if (label == null) return;
        float[] center = quad.center();
        Vector3f at = pose.m_252922_().transformPosition(new Vector3f(center[0], center[1], center[2]));
        RenderSystem.record(String.format("%s: quad %s facing %s at %.3f, %.3f, %.3f", label, quad.m_173410_(), quad.m_111306_(), at.x, at.y, at.z));
    }
}

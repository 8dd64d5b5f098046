// Stand-in for Blaze3D's VertexBuffer: keeps the vertex count and centre uploaded to it and records each draw made with
// it, with where that centre lands; counts the buffers made and not yet closed.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexBuffer {
    private int vertexCount;
    private Vector3f centre;
    /** The buffers made and not yet closed, which hold memory on the graphics card. */
    public static int open;

    public VertexBuffer(Usage usage) {
        open++;
    }

    public void m_85921_() {
    }

    public static void m_85931_() {
    }

    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        vertexCount = buffer.vertexCount();
        centre = buffer.centre;
    }

    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
        com.mojang.blaze3d.systems.RenderSystem.recordDraw(shader, vertexCount, centre == null ? null : modelView.transformPosition(new Vector3f(centre)));
    }

    public int vertexCount() { return vertexCount; }
    /**
     * A second close counts again here; Blaze3D's frees once.
     */
    public void close() {
        open--;
    }

    public enum Usage {
        STATIC, DYNAMIC
    }
}

// Stand-in for Blaze3D's BufferBuilder: counts the vertices handed to it, in the mode and format it was begun with, and
// keeps their centre when each was given a position (a quad's where the pose puts them); counts the native bytes
// builders took, which they never give back.
package com.mojang.blaze3d.vertex;

import java.nio.ByteBuffer;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Vector3f;

public class BufferBuilder {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;
    private int placed;
    private final Vector3f sum = new Vector3f();

    /** The native memory taken by all builders made so far. */
    public static long allocated;

    public BufferBuilder(int capacity) {
        allocated += capacity;
    }

    /**
     * Begins anew even mid-build, where Blaze3D's throws.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
        this.placed = 0;
        sum.zero();
    }

    public BufferBuilder m_5483_(double x, double y, double z) {
        placed++;
        sum.add((float) x, (float) y, (float) z);
        return this;
    }

    /**
     * These drop their values, which Blaze3D's writes into the buffer.
     */
    public BufferBuilder m_85950_(float r, float g, float b, float a) { return this; }
    public BufferBuilder m_7421_(float u, float v) { return this; }
    public BufferBuilder m_86008_(int overlay) { return this; }
    public BufferBuilder m_85969_(int light) { return this; }
    public BufferBuilder m_5601_(float x, float y, float z) { return this; }
    public void m_5752_() { vertices++; }

    public void m_85987_(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light, int overlay) {
        vertices += 4;
        placed += 4;
        float[] center = quad.center();
        sum.add(pose.m_252922_().transformPosition(new Vector3f(center[0], center[1], center[2])).mul(4));
    }

    /** Adds the vertices of data, four bytes each in this stand-in. */
    public void putBulkData(ByteBuffer data) {
        vertices += data.remaining() / 4;
    }

    public RenderedBuffer m_231175_() {
        return new RenderedBuffer(new DrawState(format, mode), vertices, placed == vertices && vertices > 0 ? new Vector3f(sum).div(vertices) : null);
    }

    public RenderedBuffer end() { return m_231175_(); }
    public int vertexCount() { return vertices; }

    public record DrawState(VertexFormat f_85733_, VertexFormat.Mode f_85735_) {
    }

    public static class RenderedBuffer {
        private final DrawState drawState;
        private final int vertexCount;
        /** The mean of the vertices' positions; null when some had none. */
        final Vector3f centre;

        RenderedBuffer(DrawState drawState, int vertexCount, Vector3f centre) {
            this.drawState = drawState;
            this.vertexCount = vertexCount;
            this.centre = centre;
        }

        public DrawState m_231198_() { return drawState; }
        public int vertexCount() { return vertexCount; }
        /**
         * Zero bytes sized at four per vertex, not the written data.
         */
        public ByteBuffer m_231196_() { return ByteBuffer.allocateDirect(vertexCount * 4); }
    }
}

// Stand-in for Blaze3D's RenderSystem: keeps the draws made, for the record of the last frame.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class RenderSystem {
    public static final List<String> DRAWS = new ArrayList<>();

    /**
     * Ignores its arguments; Blaze3D's RenderSystem stores the texture for that shader slot.
     */
    public static void setShaderTexture(int slot, ResourceLocation texture) {
    }

    public static void setShaderTexture(int slot, int texture) {
    }

    public static void assertOnRenderThreadOrInit() {
    }

    private static Matrix4f projection = new Matrix4f();

    /**
     * Blend and depth calls change nothing here; Blaze3D passes them on to OpenGL.
     */
    public static void disableBlend() {
    }

    public static void enableBlend() {
    }

    public static Matrix4f getProjectionMatrix() { return projection; }
    public static void setProjectionMatrix(Matrix4f matrix) { projection = new Matrix4f(matrix); }

    public static void depthMask(boolean write) {
    }

    public static void enableDepthTest() {
    }

    public static void recordDraw(ShaderInstance shader, int vertexCount) {
        recordDraw(shader, vertexCount, null);
    }

    /** A draw, with where the centre of its vertices lands when known, and the uniform values and samplers its shader has. */
    public static synchronized void recordDraw(ShaderInstance shader, int vertexCount, Vector3f centre) {
        StringBuilder line = new StringBuilder((shader == null ? "no shader" : shader.m_173365_()) + ": " + vertexCount + " vertices");
        if (centre != null) line.append(String.format(" centred at %.3f, %.3f, %.3f", centre.x, centre.y, centre.z));
        if (shader != null) shader.uniforms.forEach((name, uniform) -> line.append("\n  ").append(name).append(" = ").append(uniform.getValue()));
        if (shader instanceof EffectInstance effect) effect.samplers.forEach((name, sampler) -> line.append("\n  sampler ").append(name));
        record(line.toString());
    }

    public static synchronized void record(String line) {
        DRAWS.add(line);
    }
}

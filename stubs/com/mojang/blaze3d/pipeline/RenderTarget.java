// Stand-in for Blaze3D's RenderTarget: an off-screen frame buffer of a size, with its colour and depth texture ids.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    private static int nextTexture = 1;
    public final boolean f_83919_;
    public int f_83915_, f_83916_;
    /**
     * Texture ids here come from a counter and no texture is made; Blaze3D's RenderTarget creates
     * OpenGL textures.
     */
    private final int colorTexture = nextTexture++, depthTexture = nextTexture++;
    private boolean stencil;

    public boolean isStencilEnabled() { return stencil; }
    public void enableStencil() { stencil = true; }

    public RenderTarget(boolean useDepth) {
        f_83919_ = useDepth;
    }

    public void m_83941_(int width, int height, boolean clearError) {
        f_83915_ = width;
        f_83916_ = height;
    }

    public void m_83931_(float red, float green, float blue, float alpha) {
    }

    public void m_83954_(boolean clearError) {
    }

    public void m_83947_(boolean setViewport) {
    }

    public void m_83930_() {
    }

    public void m_83970_() {
    }
    public int m_83975_() { return colorTexture; }
    public int m_83980_() { return depthTexture; }
}

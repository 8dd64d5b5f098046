// Stand-in for Blaze3D's RenderTarget: an off-screen frame buffer of a size.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_, f_83916_;

    public RenderTarget(boolean useDepth) {
    }
}

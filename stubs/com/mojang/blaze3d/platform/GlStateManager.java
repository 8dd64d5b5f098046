// Stand-in for Blaze3D's GlStateManager: OpenGL state calls, passed to the context, and the blend factors by their
// OpenGL values.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;

public class GlStateManager {
    public static void _clearColor(float red, float green, float blue, float alpha) { GL11.glClearColor(red, green, blue, alpha); }
    public static void _clearDepth(double depth) { GL11.glClearDepth(depth); }
    /**
     * checkError is ignored; Blaze3D's then polls glGetError.
     */
    public static void _clear(int mask, boolean checkError) { GL11.glClear(mask); }

    public enum SourceFactor {
        ONE(1), SRC_ALPHA(0x0302);

        public final int value;

        SourceFactor(int value) {
            this.value = value;
        }
    }

    public enum DestFactor {
        ONE(1), ONE_MINUS_SRC_ALPHA(0x0303);

        public final int value;

        DestFactor(int value) {
            this.value = value;
        }
    }
}

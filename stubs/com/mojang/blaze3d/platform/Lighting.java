// Stand-in for Blaze3D's Lighting.
package com.mojang.blaze3d.platform;

import org.joml.Matrix4f;

public class Lighting {
    /**
     * Does nothing here; Blaze3D's sets the shader light directions.
     */
    public static void m_252756_(Matrix4f pose) {
    }
}

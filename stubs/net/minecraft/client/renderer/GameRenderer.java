// Stand-in for Minecraft's GameRenderer: the camera and the named core shaders.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();
    private final Map<String, ShaderInstance> shaders = new HashMap<>();

    public Camera m_109153_() { return camera; }

    public ShaderInstance m_172734_(String name) {
        return shaders.computeIfAbsent(name, ShaderInstance::new);
    }
}

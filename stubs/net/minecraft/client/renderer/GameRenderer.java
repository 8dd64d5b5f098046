// Stand-in for Minecraft's GameRenderer: the camera and the named core shaders.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();
    private final LightTexture lightTexture = new LightTexture();
    private final Map<String, ShaderInstance> shaders = new HashMap<>();

    public Camera m_109153_() { return camera; }
    public double fov = 70;

    public double m_109141_(Camera camera, float partialTick, boolean useFovSetting) { return fov; }
    public LightTexture m_109154_() { return lightTexture; }

    public ShaderInstance m_172734_(String name) {
        return shaders.computeIfAbsent(name, ShaderInstance::new);
    }
}

// Stand-in for Minecraft's ModelManager: the texture atlases.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlas m_119428_(ResourceLocation location) {
        return atlases.computeIfAbsent(location, id -> new TextureAtlas(atlases.size() + 1));
    }
}

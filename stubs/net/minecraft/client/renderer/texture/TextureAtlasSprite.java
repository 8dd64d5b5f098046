// Stand-in for Minecraft's TextureAtlasSprite: a named part of a texture atlas; no image is kept.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public record TextureAtlasSprite(ResourceLocation name) {
    @Override
    public String toString() {
        return name.toString();
    }
}

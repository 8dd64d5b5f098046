// Stand-in for Minecraft's ModelManager: the texture atlases and the baked models. Baking gives every block state and
// every extra model name a blank placeholder: a unit cube with one quad a face, whose sprite is the model's name.
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    /** Corner i of the unit cube is at (i & 1, i >> 1 & 1, i >> 2 & 1). */
    private static final int[][] FACES = {{0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}, {0, 4, 6, 2}, {1, 3, 7, 5}};
    private static final BakedModel MISSING = placeholder(new ResourceLocation("missing"));
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    public TextureAtlas m_119428_(ResourceLocation location) {
        return atlases.computeIfAbsent(location, id -> new TextureAtlas(atlases.size() + 1));
    }

    /** The baked model of that name, or the missing model for a name that was not baked. */
    public BakedModel getModel(ResourceLocation location) {
        return models.getOrDefault(location, MISSING);
    }

    /** Bakes a placeholder for each name; what the given map then holds (mods may change it) becomes the models. */
    public Map<ResourceLocation, BakedModel> bake(Collection<? extends ResourceLocation> names) {
        // Every name gets a placeholder cube; Minecraft bakes each one from its model file.
        Map<ResourceLocation, BakedModel> baked = new HashMap<>();
        for (ResourceLocation name : names) baked.put(name, placeholder(name));
        return baked;
    }

    public void setModels(Map<ResourceLocation, BakedModel> baked) {
        models.putAll(baked);
    }

    /** Directions in the game's order: down, up, north, south, west, east. */
    public static BakedModel placeholder(ResourceLocation name) {
        TextureAtlasSprite sprite = new TextureAtlasSprite(new ResourceLocation(name.m_135827_(), name.m_135815_()));
        return (state, side, random) -> {
            if (side == null) return List.of();
            int[] vertices = new int[32];
            int[] face = FACES[side.ordinal()];
            for (int i = 0; i < 4; i++) {
                vertices[i * 8] = Float.floatToRawIntBits(face[i] & 1);
                vertices[i * 8 + 1] = Float.floatToRawIntBits(face[i] >> 1 & 1);
                vertices[i * 8 + 2] = Float.floatToRawIntBits(face[i] >> 2 & 1);
            }
            return List.of(new BakedQuad(vertices, -1, side, sprite, true));
        };
    }
}

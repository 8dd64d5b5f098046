// Stand-in for Minecraft's BakedModel with Forge's model data query: the quads of a model, by face.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);

    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        return m_213637_(state, side, random);
    }

    /**
     * These have fixed defaults here, while Minecraft's interface leaves each one for the model to
     * define; the particle sprite defaults to null.
     */
    default boolean m_7541_() { return true; }
    default boolean m_7539_() { return false; }
    default boolean m_7547_() { return true; }
    default boolean m_7521_() { return false; }
    default TextureAtlasSprite m_6160_() { return null; }
    default ItemOverrides m_7343_() { return ItemOverrides.f_111734_; }
}

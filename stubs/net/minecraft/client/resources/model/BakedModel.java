// Stand-in for Minecraft's BakedModel: the quads of a model, by face.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    /** A plain cube: one quad on each face. */
    BakedModel CUBE = (state, side, random) -> side == null ? List.of() : List.of(new BakedQuad(side));

    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);
}

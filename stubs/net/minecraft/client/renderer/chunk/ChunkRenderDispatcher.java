// Stand-in for Minecraft's ChunkRenderDispatcher: builds the mesh of a 16-block section of the client's level, one
// buffer per render type, from the quads of each block's model (with its block entity's model data). The models of
// blocks with a block entity go in the frame's record, by the sprites of their quads.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.registries.ForgeRegistries;

public class ChunkRenderDispatcher {
    public static class RenderChunk {
        private final BlockPos origin;

        public RenderChunk(BlockPos origin) {
            this.origin = origin;
        }

        public BlockPos m_112839_() { return origin; }

        public Map<RenderType, BufferBuilder.RenderedBuffer> compile(ClientLevel level) {
            Map<RenderType, BufferBuilder> builders = new HashMap<>();
            RandomSource random = RandomSource.m_216327_();
            for (BlockPos pos : BlockPos.m_121990_(origin, origin.m_7918_(15, 15, 15))) {
                BlockState state = level.m_8055_(pos);
                if (state.m_60795_()) continue;
                BlockEntity blockEntity = level.m_7702_(pos);
                BakedModel model = Minecraft.m_91087_().m_91289_().m_110910_(state);
                // Every block goes into the solid buffer, whatever render types its model names,
                // whereas Minecraft sorts blocks into a buffer for each render type.
                BufferBuilder builder = builders.computeIfAbsent(RenderType.m_110451_(), type -> new BufferBuilder(256));
                if (builder.vertexCount() == 0) builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
                PoseStack pose = new PoseStack();
                pose.m_85837_(pos.m_123341_() - origin.m_123341_(), pos.m_123342_() - origin.m_123342_(), pos.m_123343_() - origin.m_123343_());
                Set<String> sprites = new LinkedHashSet<>();
                int quads = 0;
                // All six faces and the unculled quads are added without checking neighbouring
                // blocks, whereas Minecraft skips faces that they hide.
                for (Direction side : Arrays.copyOf(Direction.values(), 7)) {
                    for (BakedQuad quad : model.getQuads(state, side, random, blockEntity == null ? ModelData.EMPTY : blockEntity.getModelData(), RenderType.m_110451_())) {
                        // Each quad gets full light and white colour, with no ambient occlusion or
                        // tint.
                        builder.m_85987_(pose.m_85850_(), quad, 1, 1, 1, 0xF000F0, 0);
                        sprites.add(String.valueOf(quad.m_173410_()));
                        quads++;
                    }
                }
                if (blockEntity != null) RenderSystem.record("model of " + ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + " at " + pos.m_123341_() + ","
                        + pos.m_123342_() + "," + pos.m_123343_() + ": " + quads + " quads, " + String.join(", ", sprites));
            }
            Map<RenderType, BufferBuilder.RenderedBuffer> results = new HashMap<>();
            for (Map.Entry<RenderType, BufferBuilder> entry : builders.entrySet()) {
                RenderType renderType = entry.getKey();
                results.put(renderType, entry.getValue().end());
            }
            return results;
        }
    }
}

// Stand-in for Minecraft's ChunkRenderDispatcher: builds the mesh of a 16-block section of the client's level, one
// buffer per render type, with the six faces of each block that is not air.
package net.minecraft.client.renderer.chunk;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;

public class ChunkRenderDispatcher {
    private static final int[][] CORNERS = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
    private static final int[][] FACES = {{0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7}, {1, 5, 6, 2}, {3, 2, 6, 7}, {4, 5, 1, 0}};

    public static class RenderChunk {
        private final BlockPos origin;

        public RenderChunk(BlockPos origin) {
            this.origin = origin;
        }

        public BlockPos m_112839_() { return origin; }

        public Map<RenderType, BufferBuilder.RenderedBuffer> compile(ClientLevel level) {
            Map<RenderType, BufferBuilder> builders = new HashMap<>();
            for (BlockPos pos : BlockPos.m_121990_(origin, origin.m_7918_(15, 15, 15))) {
                if (level.m_8055_(pos).m_60795_()) continue;
                BufferBuilder builder = builders.computeIfAbsent(RenderType.m_110451_(), type -> new BufferBuilder(256));
                if (builder.vertexCount() == 0) builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85811_);
                for (int[] face : FACES) for (int corner : face) {
                    builder.m_5483_(pos.m_123341_() - origin.m_123341_() + CORNERS[corner][0], pos.m_123342_() - origin.m_123342_() + CORNERS[corner][1],
                            pos.m_123343_() - origin.m_123343_() + CORNERS[corner][2]).m_5752_();
                }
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

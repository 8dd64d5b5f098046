// Stand-in for Minecraft's MultiBufferSource: the vertex consumers of each render type for a frame.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}

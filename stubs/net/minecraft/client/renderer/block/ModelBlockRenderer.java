// Stand-in for Minecraft's ModelBlockRenderer: puts every quad of a model, of each face and the unculled ones, into a
// vertex consumer.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Arrays;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    public void m_111067_(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model, float red, float green, float blue, int light, int overlay) {
        // Not reseeded per face here; Minecraft seeds it with 42 before each face.
        RandomSource random = RandomSource.m_216327_();
        for (Direction side : Arrays.copyOf(Direction.values(), 7)) {
            for (BakedQuad quad : model.getQuads(state, side, random, ModelData.EMPTY, null)) consumer.m_85987_(pose, quad, red, green, blue, light, overlay);
        }
    }
}

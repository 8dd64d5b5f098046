/*
 * Draws a telescope in two parts, a support model and a main model, each turned by a rotation read
 * from the block entity. The main model's pose is opened inside the support's pose, so its offset
 * and rotation stack on the support's. Both models are loaded lazily for each renderer instance.
 */
package org.garleria.space.block.block_entities_renderer.machine;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

import org.garleria.space.block.block_entities.machine.OpticalTelescopeBlockEntity;
import org.joml.Quaternionf;

public class OpticalTelescopeBlockEntityRenderer implements BlockEntityRenderer<OpticalTelescopeBlockEntity> {
	public OpticalTelescopeBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
	}
	/**
	 * Both are null until the first render fills them from the space namespace.
	 */
	private BakedModel support = null;
	private BakedModel main = null;

	@Override
	public void m_6922_(OpticalTelescopeBlockEntity opticalTelescopeBlockEntity, float PartialTick, PoseStack PoseStack, MultiBufferSource MultiBufferSource, int PackedLight, int PackedOverlay) {
		if (support == null) {
			support = Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/optical_telescope/support"));
		}
		if (main == null) {
			main = Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space", "block/machine/optical_telescope/main"));
		}

		PoseStack.m_85836_();
		// The support pivots at 0.78125 (25/32) of a block up, centred on X and Z.
		PoseStack.m_85837_(0.5, 0.78125, 0.5);
		PoseStack.m_252781_(opticalTelescopeBlockEntity.getSupportRotate().get(new Quaternionf()));
		// This shift of -1/32 on X is applied after the rotation, so it moves along the rotated X
		// axis.
		PoseStack.m_85837_(-(1d / 32d), 0, 0);
		// Both parts use a fixed light value of 240 instead of PackedLight.
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(), MultiBufferSource.m_6299_(RenderType.m_110463_()), null, support, 1, 1, 1, 240, OverlayTexture.f_118083_);

		// This second pose stays nested inside the support's pose. The main model therefore sits
		// 1/4 block up in the support's rotated frame. The two poses are closed in reverse order
		// after it.
		PoseStack.m_85836_();
		PoseStack.m_85837_(0, (1 / 4d), 0);
		PoseStack.m_252781_(opticalTelescopeBlockEntity.getMainRotate().get(new Quaternionf()));
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(), MultiBufferSource.m_6299_(RenderType.m_110463_()), null, main, 1, 1, 1, 240, OverlayTexture.f_118083_);
		PoseStack.m_85849_();

		PoseStack.m_85849_();
	}
}

/*
 * Draws one baked face model on each of the six sides of a modular block. The FaceMode stored in
 * the block entity's DOWN, UP, NORTH, SOUTH, EAST and WEST fields picks the model for each side.
 * The models are looked up on the first render into a static map that every renderer instance
 * shares. Fixed rotation quaternions turn that one set of face models toward each side.
 */
package org.garleria.space.block.block_entities_renderer.machine;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

import org.garleria.space.block.block_entities.machine.ModularBlockBlockEntity;
import org.joml.Quaternionf;

public class ModularBlockBlockEntityRenderer implements BlockEntityRenderer<ModularBlockBlockEntity> {
	public ModularBlockBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
	}
	
	/**
	 * Stays null until the first m_6922_ call, then holds six entries keyed by FaceMode. Because
	 * it is static, the lookup happens once for all instances.
	 */
	private static Map<ModularBlockBlockEntity.FaceMode,BakedModel> bakedModelMap = null;
	/**
	 * 3.1415927F is a half turn and 1.5707964F a quarter turn. ROT_UP flips the face model over
	 * about X for the top side.
	 */
	private static final Quaternionf ROT_UP = (new Quaternionf()).rotateX(3.1415927F);
	/**
	 * The four side rotations tilt the model a quarter turn about X and then swing it about Y. Y
	 * turns by 0 for north, a half turn for south, minus a quarter turn for east and plus a
	 * quarter turn for west.
	 */
	private static final Quaternionf ROT_NORTH = (new Quaternionf()).rotateX(1.5707964F);
	private static final Quaternionf ROT_SOUTH = (new Quaternionf()).rotateY(3.1415927F).rotateX(1.5707964F);
	private static final Quaternionf ROT_EAST = (new Quaternionf()).rotateY(-1.5707964F).rotateX(1.5707964F);
	private static final Quaternionf ROT_WEST = (new Quaternionf()).rotateY(1.5707964F).rotateX(1.5707964F);
	@Override
	public void m_6922_(ModularBlockBlockEntity modularBlockBlockEntity, float PartialTick, PoseStack PoseStack, MultiBufferSource MultiBufferSource, int PackedLight, int PackedOverlay) {
		// The key LASTER_EMITTER is used as the enum names it. Its model path is laser_emitter.
		if (bakedModelMap == null) {
			bakedModelMap = new HashMap<>();
			bakedModelMap.put(ModularBlockBlockEntity.FaceMode.NONE,Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/modular_block/face/none")));
			bakedModelMap.put(ModularBlockBlockEntity.FaceMode.NORMAL,Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/modular_block/face/normal")));
			bakedModelMap.put(ModularBlockBlockEntity.FaceMode.POWER_INPUT,Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/modular_block/face/power_input")));
			bakedModelMap.put(ModularBlockBlockEntity.FaceMode.POWER_OUTPUT,Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/modular_block/face/power_output")));
			bakedModelMap.put(ModularBlockBlockEntity.FaceMode.STEPPER_MOTOR,Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/modular_block/face/stepper_motor")));
			bakedModelMap.put(ModularBlockBlockEntity.FaceMode.LASTER_EMITTER,Minecraft.m_91087_().m_91304_().getModel(new ResourceLocation("space","block/machine/modular_block/face/laser_emitter")));
		}
		PoseStack.m_85836_();
		// The bottom face goes at (0.5, 0, 0.5) with no rotation, so the face models are authored
		// for the bottom side.
		PoseStack.m_85837_(0.5d,0,0.5d);
		// Every face is drawn with tint 1,1,1, the block's PackedLight and
		// OverlayTexture.f_118083_. PackedOverlay is not used.
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(),MultiBufferSource.m_6299_(RenderType.m_110463_()),null,bakedModelMap.get(modularBlockBlockEntity.DOWN),1,1,1,PackedLight, OverlayTexture.f_118083_);
		PoseStack.m_85849_();

		PoseStack.m_85836_();
		// The top face goes at (0.5, 1, 0.5), the centre of the block's top.
		PoseStack.m_85837_(0.5d,1d,0.5d);
		PoseStack.m_252781_(ROT_UP);
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(),MultiBufferSource.m_6299_(RenderType.m_110463_()),null,bakedModelMap.get(modularBlockBlockEntity.UP),1,1,1,PackedLight, OverlayTexture.f_118083_);
		PoseStack.m_85849_();
		
		PoseStack.m_85836_();
		// Side faces sit at the centre of their side. North is at z = 0, south at z = 1, east at x
		// = 1 and west at x = 0, all at height 0.5.
		PoseStack.m_85837_(0.5d,0.5d,0);
		PoseStack.m_252781_(ROT_NORTH);
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(),MultiBufferSource.m_6299_(RenderType.m_110463_()),null,bakedModelMap.get(modularBlockBlockEntity.NORTH),1,1,1,PackedLight, OverlayTexture.f_118083_);
		PoseStack.m_85849_();
		
		PoseStack.m_85836_();
		PoseStack.m_85837_(0.5d,0.5d,1d);
		PoseStack.m_252781_(ROT_SOUTH);
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(),MultiBufferSource.m_6299_(RenderType.m_110463_()),null,bakedModelMap.get(modularBlockBlockEntity.SOUTH),1,1,1,PackedLight, OverlayTexture.f_118083_);
		PoseStack.m_85849_();
		
		PoseStack.m_85836_();
		PoseStack.m_85837_(1,0.5d,0.5d);
		PoseStack.m_252781_(ROT_EAST);
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(),MultiBufferSource.m_6299_(RenderType.m_110463_()),null,bakedModelMap.get(modularBlockBlockEntity.EAST),1,1,1,PackedLight, OverlayTexture.f_118083_);
		PoseStack.m_85849_();
		
		PoseStack.m_85836_();
		PoseStack.m_85837_(0,0.5d,0.5d);
		PoseStack.m_252781_(ROT_WEST);
		Minecraft.m_91087_().m_91289_().m_110937_().m_111067_(PoseStack.m_85850_(),MultiBufferSource.m_6299_(RenderType.m_110463_()),null,bakedModelMap.get(modularBlockBlockEntity.WEST),1,1,1,PackedLight, OverlayTexture.f_118083_);
		PoseStack.m_85849_();
	}
}

/*
 * Renders a screen that spans several blocks. Only the block entity flagged isManager draws it.
 * That entity owns a TextureTarget sized 256 pixels per block of screen width and height. Each
 * frame it draws its display into the target, then draws a static centred unit quad over the
 * screen area, textured from the target through the BlockScreenRender shader. TextDisplayer
 * describes a single text item and converts it to and from a CompoundTag.
 */
package org.garleria.space.block.block_entities_renderer.machine;

import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.garleria.space.block.block_entities.machine.ScreenBlockEntity;
import org.garleria.space.block.blocks.machine.ScreenBlock;
import org.garleria.space.client.render.helper.SpaceShader;
import org.joml.Vector2f;
import org.joml.Vector2i;

public class ScreenBlockEntityRenderer implements BlockEntityRenderer<ScreenBlockEntity> {
	public ScreenBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
	}
	private VertexBuffer screen_vertexbuffer = null;

	@Override
	public void m_6922_(ScreenBlockEntity screenBlockEntity, float PartialTick, PoseStack PoseStack, MultiBufferSource MultiBufferSource, int PackedLight, int PackedOverlay) {
		// A non-manager only calls m_83930_ on any target it still holds, and then draws nothing.
		if (!screenBlockEntity.isManager) {
			if (screenBlockEntity.ScreenRenderTarget != null) {
				screenBlockEntity.ScreenRenderTarget.m_83930_();
			}
			return;
		}

		// The quad is built once per renderer instance and reused for every screen.
		if (screen_vertexbuffer == null) {
			BuildScreenModel();
		}

		if (screenBlockEntity.ScreenRenderTarget == null) {
			// The target starts at 256 by 256, one block's worth, and is resized below once the
			// span is known.
			screenBlockEntity.ScreenRenderTarget = new TextureTarget(256, 256, true, Minecraft.f_91002_);
			screenBlockEntity.ScreenRenderTarget.m_83931_(0, 0, 0, 1);
		}

		ScreenRender(screenBlockEntity);

		// scale ends up as the screen size in blocks. If the level is null it stays 0,0 and
		// becomes 1 by 1.
		Vector2i scale = new Vector2i();
		Level level = screenBlockEntity.m_58904_();
		if (level != null) {
			BlockState start = level.m_8055_(screenBlockEntity.start);
			BlockState end = level.m_8055_(screenBlockEntity.end);
			// The AXIS of either corner block picks the plane, as long as that corner is a
			// ScreenBlock. For axis X the width comes from Z. Example: start (10,64,5), end
			// (10,66,8) gives x = 3, y = 2.
			if ((start.m_60734_() instanceof ScreenBlock && start.m_61143_(ScreenBlock.AXIS) == Direction.Axis.X)
					|| (end.m_60734_() instanceof ScreenBlock && end.m_61143_(ScreenBlock.AXIS) == Direction.Axis.X)) {
				scale.x = Math.abs(screenBlockEntity.start.m_123343_() - screenBlockEntity.end.m_123343_());
				scale.y = Math.abs(screenBlockEntity.start.m_123342_() - screenBlockEntity.end.m_123342_());
			} else {
				// For axis Z the width comes from X. Any other case counts as a flat screen, with
				// width from X and height from Z.
				if ((start.m_60734_() instanceof ScreenBlock && start.m_61143_(ScreenBlock.AXIS) == Direction.Axis.Z)
						|| (end.m_60734_() instanceof ScreenBlock && end.m_61143_(ScreenBlock.AXIS) == Direction.Axis.Z)) {
					scale.x = Math.abs(screenBlockEntity.start.m_123341_() - screenBlockEntity.end.m_123341_());
					scale.y = Math.abs(screenBlockEntity.start.m_123342_() - screenBlockEntity.end.m_123342_());
				} else {
					scale.y = Math.abs(screenBlockEntity.start.m_123343_() - screenBlockEntity.end.m_123343_());
					scale.x = Math.abs(screenBlockEntity.start.m_123341_() - screenBlockEntity.end.m_123341_());
				}
			}
		}
		// The +1 makes the span inclusive, so the example above becomes 4 by 3 blocks and a size
		// of 1024 by 768.
		scale.add(1, 1);

		screenBlockEntity.size = new Vector2i(scale).mul(256);

		// size_save holds the last size applied to the target, so m_83941_ runs only when the span
		// changes.
		if (!screenBlockEntity.size_save.equals(screenBlockEntity.size)) {
			screenBlockEntity.size_save.set(screenBlockEntity.size);
			screenBlockEntity.ScreenRenderTarget.m_83941_(screenBlockEntity.size_save.x(), screenBlockEntity.size_save.y(), Minecraft.f_91002_);
		}


		//贴图显示
		RenderSystem.enableDepthTest();
		RenderSystem.depthMask(true);
		RenderSystem.enableBlend();
		PoseStack.m_85836_();
		// Moves to the centre of the start–end box, measured from the manager's position, plus
		// half a block. Example: start x 10, end x 13, manager x 10 gives 23/2 − 10 + 0.5 = 2.0.
		PoseStack.m_85837_(((screenBlockEntity.start.m_123341_() + screenBlockEntity.end.m_123341_()) / 2d) - screenBlockEntity.Manager.m_123341_() + 0.5d, ((screenBlockEntity.start.m_123342_() + screenBlockEntity.end.m_123342_()) / 2d) - screenBlockEntity.Manager.m_123342_() + 0.5d, ((screenBlockEntity.start.m_123343_() + screenBlockEntity.end.m_123343_()) / 2d) - screenBlockEntity.Manager.m_123343_() + 0.5d);


		// The direction's rotation is combined with the inverse of NORTH's. A screen whose axis
		// maps to NORTH therefore gets no net rotation.
		PoseStack.m_252781_((ScreenBlock.AxisToDirection(screenBlockEntity.m_58900_().m_61143_(ScreenBlock.AXIS)).m_253075_()).mul(Direction.NORTH.m_253075_().invert()));
		// The unit quad is scaled to the block count minus 0.25. This leaves an inset of 0.125 on
		// each edge, so 4 blocks draw 3.75 wide.
		PoseStack.m_85841_(scale.x - 0.25f, scale.y - 0.25f, 1);
		ShaderInstance shaderInstance = SpaceShader.BlockScreenRender.get();
		// The pose is closed before the early return so that the pose stack stays balanced.
		if (shaderInstance == null) {
			PoseStack.m_85849_();
			return;
		}

		// The screen's target texture goes to sampler slot 1 for the shader.
		RenderSystem.setShaderTexture(1, screenBlockEntity.ScreenRenderTarget.m_83975_());
		screen_vertexbuffer.m_85921_();
		screen_vertexbuffer.m_253207_(PoseStack.m_85850_().m_252922_(), RenderSystem.getProjectionMatrix(), shaderInstance);
		VertexBuffer.m_85931_();
		PoseStack.m_85849_();


		// Ends with the same m_83947_(true) call on m_91385_'s target that ends ScreenRender.
		Minecraft.m_91087_().m_91385_().m_83947_(true);
	}

	/**
	 * Builds a quad centred on the origin in the z = 0 plane. UV (0,0) is at its bottom-left
	 * corner.
	 */
	private void BuildScreenModel() {
		BufferBuilder bufferBuilder = Tesselator.m_85913_().m_85915_();
		//原点位于中心 x向右为正 y向上为正
		bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85812_);
		bufferBuilder.m_5483_(-0.5F, -0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		bufferBuilder.m_5483_(-0.5F, 0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		bufferBuilder.m_5483_(0.5F, 0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		bufferBuilder.m_5483_(0.5F, -0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		// The second quad repeats the same four corners in reverse order, so the screen has a face
		// wound each way.
		bufferBuilder.m_5483_(0.5F, -0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		bufferBuilder.m_5483_(0.5F, 0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		bufferBuilder.m_5483_(-0.5F, 0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();
		bufferBuilder.m_5483_(-0.5F, -0.5F, 0.00F).m_85950_(1, 1, 1, 1).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_).m_85969_(15728880).m_5601_(0, 1, 0).m_5752_();

		// The vertices are uploaded once into a STATIC buffer that the renderer keeps.
		screen_vertexbuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
		screen_vertexbuffer.m_85921_();
		screen_vertexbuffer.m_231221_(bufferBuilder.m_231175_());
		VertexBuffer.m_85931_();
	}

	private void ScreenRender(ScreenBlockEntity screenBlockEntity) {
		// The order matters. The screen's own target is set up first, then display.m_6426_ draws,
		// and then m_91385_'s target gets m_83947_(true) again.
		screenBlockEntity.ScreenRenderTarget.m_83954_(Minecraft.f_91002_);
		screenBlockEntity.ScreenRenderTarget.m_83947_(true);



		screenBlockEntity.display.m_6426_();
		Minecraft.m_91087_().m_91385_().m_83947_(true);
	}
	/**
	 * One text item with its position, its scale (default 1,1) and a color (default -1).
	 */
	public static class TextDisplayer {
		public String text;
		public final Vector2i pos;
		public final Vector2f scale = new Vector2f(1);
		public int color = -1;

		public TextDisplayer(String text, Vector2i pos) {
			this.text = text;
			// The position is copied, so later changes to the caller's vector do not move the
			// text.
			this.pos = new Vector2i(pos);
		}

		/**
		 * Writes six keys: text, pos_x, pos_y, scale_x, scale_y and color. fromTag reads them
		 * back.
		 */
		public CompoundTag toTag() {
			CompoundTag data = new CompoundTag();
			data.m_128359_("text", text);
			data.m_128405_("pos_x", pos.x());
			data.m_128405_("pos_y", pos.y());
			data.m_128350_("scale_x", scale.x());
			data.m_128350_("scale_y", scale.y());
			data.m_128405_("color", color);
			return data;
		}
		/**
		 * Reads the same six keys that toTag writes. A missing key gives the CompoundTag default,
		 * so color and scale become 0 rather than their field defaults.
		 */
		public static TextDisplayer fromTag(CompoundTag data) {
			TextDisplayer textDisplayer = new TextDisplayer(
					data.m_128461_("text"),
					new Vector2i(data.m_128451_("pos_x"),
							data.m_128451_("pos_y")));
			textDisplayer.scale.set(data.m_128457_("scale_x"), data.m_128457_("scale_y"));
			textDisplayer.color = data.m_128451_("color");
			return textDisplayer;
		}

	}
}

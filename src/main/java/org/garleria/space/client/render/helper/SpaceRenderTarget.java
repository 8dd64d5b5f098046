/*
 * A render target that clears with its own stored clear color and clear depth. The color setter
 * m_83931_ and setClearDepth only store values, and m_83954_ reads them when it clears, so a
 * change takes effect at the next clear.
 */
package org.garleria.space.client.render.helper;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.Util;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

@OnlyIn(Dist.CLIENT)
public class SpaceRenderTarget extends RenderTarget {
    /**
     * Slots 0 to 3 hold the clear color and slot 4 the clear depth, starting as opaque black and
     * depth 1.
     */
    private final float[] space$clearChannels = Util.m_137537_(() -> new float[]{0.0F, 0.0F, 0.0F, 1.0F, 1.0f});

    public SpaceRenderTarget(int width, int height, boolean useDepth, boolean clearError) {
        super(useDepth);
        m_83941_(width, height, clearError);
    }

    /**
     * Unlike the other constructor, this one does not call m_83941_, so no size is set here.
     */
    public SpaceRenderTarget(boolean useDepth) {
        super(useDepth);
    }

    @Override
    public void m_83931_(float red, float green, float blue, float alpha) {
        this.space$clearChannels[0] = red;
        this.space$clearChannels[1] = green;
        this.space$clearChannels[2] = blue;
        this.space$clearChannels[3] = alpha;
    }

    public void setClearDepth(float depth) {
        this.space$clearChannels[4] = depth;
    }

    @Override
    public void m_83954_(boolean clearError) {
        RenderSystem.assertOnRenderThreadOrInit();
        this.m_83947_(true);
        GlStateManager._clearColor(this.space$clearChannels[0], this.space$clearChannels[1], this.space$clearChannels[2], this.space$clearChannels[3]);
        int clear_mask = GL11.GL_COLOR_BUFFER_BIT;
        // The depth bit, using the stored depth, is added only when f_83919_ is set; otherwise
        // only color is cleared.
        if (this.f_83919_) {
            GlStateManager._clearDepth(this.space$clearChannels[4]);
            clear_mask |= GL11.GL_DEPTH_BUFFER_BIT;
        }
        GlStateManager._clear(clear_mask, clearError);
        this.m_83970_();
    }
}

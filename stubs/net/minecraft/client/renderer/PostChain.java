// Stand-in for Minecraft's PostChain: a chain of post effects over the screen. Its passes stand for the chain file's
// passes; none is read, so each chain has three.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class PostChain {
    public final List<PostPass> f_110009_ = new ArrayList<>();
    private final String name;
    public int width, height;

    public PostChain(Object textureManager, Object resourceManager, RenderTarget screenTarget, ResourceLocation location) {
        name = location.toString();
        for (int i = 0; i < 3; i++) f_110009_.add(new PostPass(name + "#" + i));
    }

    public void m_110025_(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void m_110023_(float partialTick) {
        for (PostPass pass : f_110009_) RenderSystem.recordDraw(pass.m_110074_(), 4);
    }
}

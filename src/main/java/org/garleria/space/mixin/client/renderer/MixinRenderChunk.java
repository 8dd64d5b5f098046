package org.garleria.space.mixin.client.renderer;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.core.BlockPos;

import org.garleria.space.compat.CompatMods;
import org.garleria.space.compat.valkyrienskies.smooth_teleportation.ShipChunkBuilderBuffer;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Hands each section mesh the client builds to the ship chunk builders, which keep those of ships so that a smooth
 * teleport can draw them at the ship's new place.
 */
@Mixin(ChunkRenderDispatcher.RenderChunk.class)
public abstract class MixinRenderChunk {
    @Shadow public abstract BlockPos m_112839_();

    /**
     * The mesh from end() in compile, with the section's position from m_112839_, is handed on and
     * then returned unchanged, so vanilla goes on with the same buffer. The check keeps
     * ShipChunkBuilderBuffer out of games without Valkyrien Skies.
     */
    @ModifyExpressionValue(method = "compile", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/BufferBuilder;end()Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;"))
    private BufferBuilder.RenderedBuffer space$keepShipChunk(BufferBuilder.RenderedBuffer renderedBuffer, @Local RenderType renderType) {
        if (CompatMods.VS.isLoaded()) ShipChunkBuilderBuffer.addChunkBuilders(m_112839_(), renderType, renderedBuffer);
        return renderedBuffer;
    }
}

/*
 * Swaps real chunk work for FakeChunkAccess wherever FakeChunkAccess.shouldUseEmptyChunk selects a
 * position. Scheduling such a chunk returns an already completed future holding a fresh fake
 * chunk, so no loading or generation is started for it. Saving a fake chunk is skipped and reports
 * false. Together the two hooks keep fake chunks out of the normal pipeline and off disk.
 */
package org.garleria.space.mixin.common.game.chunk;

import com.mojang.datafixers.util.Either;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

import org.garleria.space.util.accessor.FakeChunkAccess;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ChunkMap.class)
public class MixinChunkMap {
    /**
     * The level this chunk map belongs to, used to decide per position whether a fake chunk
     * applies.
     */
    @Shadow @Final ServerLevel f_140133_;

    @Inject(
            method = "schedule",
            at = @At("HEAD"),
            cancellable = true
    )
    private void schedule(ChunkHolder holder, ChunkStatus status, CallbackInfoReturnable<CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>>> cir) {
        ServerLevel level = this.f_140133_;
        ChunkPos pos = holder.m_140092_();
        // The decision uses only the level and the holder's two coordinates; the requested status
        // is ignored.
        if (FakeChunkAccess.shouldUseEmptyChunk(level, pos.f_45578_, pos.f_45579_)) {
            // Either.left is the success side, so callers receive a ready chunk; a new fake is
            // created on every call.
            cir.setReturnValue(CompletableFuture.completedFuture(Either.left(new FakeChunkAccess(level, pos))));
        }
    }

    @Inject(
            method = "save",
            at = @At("HEAD"),
            cancellable = true
    )
    private void save(ChunkAccess chunk, CallbackInfoReturnable<Boolean> cir) {
        if (chunk instanceof FakeChunkAccess) {
            // False is returned without writing anything, so fake chunks never reach storage.
            cir.setReturnValue(false);
        }
    }
}

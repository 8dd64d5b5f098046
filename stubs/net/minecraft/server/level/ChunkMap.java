// Stand-in for Minecraft's ChunkMap: loads chunks from the level's folder, or makes new empty ones, and saves them there.
package net.minecraft.server.level;

import com.mojang.datafixers.util.Either;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.ticks.LevelChunkTicks;
import net.minecraft.world.ticks.ScheduledTick;
import net.minecraftforge.registries.ForgeRegistries;

public class ChunkMap {
    final ServerLevel f_140133_;
    private final Path folder;

    public ChunkMap(ServerLevel level, Path folder) {
        this.f_140133_ = level;
        this.folder = folder;
    }

    private Path file(ChunkPos pos) {
        // Each chunk is kept as its own SNBT text file here, whereas Minecraft stores chunks as
        // binary NBT inside region files.
        return folder.resolve("chunks").resolve(pos.f_45578_ + "." + pos.f_45579_ + ".snbt");
    }

    /**
     * The status argument is ignored and the future is already complete, whereas Minecraft's
     * ChunkMap loads or generates the chunk asynchronously up to the requested status.
     */
    public CompletableFuture<Either<ChunkAccess, ChunkHolder.ChunkLoadingFailure>> schedule(ChunkHolder holder, ChunkStatus status) {
        ChunkPos pos = holder.m_140092_();
        LevelChunk chunk = new LevelChunk(f_140133_, pos);
        Path file = file(pos);
        if (Files.exists(file)) {
            try {
                read(chunk, TagParser.m_129359_(Files.readString(file)));
            } catch (Exception e) {
                // A file that cannot be read leaves the chunk empty and only prints a message.
                System.err.println("Could not read chunk " + file + ": " + e.getMessage());
            }
        }
        return CompletableFuture.completedFuture(Either.left(chunk));
    }

    public boolean save(ChunkAccess chunk) {
        if (!chunk.m_6344_() || !(chunk instanceof LevelChunk levelChunk)) return false;
        CompoundTag blocks = new CompoundTag(), blockEntities = new CompoundTag(), ticks = new CompoundTag();
        levelChunk.blocks.forEach((pos, state) -> blocks.m_128359_(String.valueOf(pos.m_121878_()), state.toString()));
        levelChunk.m_62954_().forEach(be -> blockEntities.m_128365_(String.valueOf(be.m_58899_().m_121878_()), be.m_187480_()));
        if (chunk.m_183568_().blocks() instanceof LevelChunkTicks<Block> blockTicks) {
            for (ScheduledTick<Block> tick : blockTicks.all()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128356_("pos", tick.pos().m_121878_());
                entry.m_128359_("i", String.valueOf(ForgeRegistries.BLOCKS.getKey(tick.type())));
                entry.m_128356_("t", tick.triggerTick() - f_140133_.m_46467_());
                ticks.m_128365_(String.valueOf(ticks.m_128431_().size()), entry);
            }
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Status", chunk.m_6415_().toString());
        tag.m_128365_("blocks", blocks);
        tag.m_128365_("block_entities", blockEntities);
        tag.m_128365_("block_ticks", ticks);
        try {
            Files.createDirectories(file(chunk.m_7697_()).getParent());
            Files.writeString(file(chunk.m_7697_()), tag.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        chunk.m_8092_(false);
        return true;
    }

    private void read(LevelChunk chunk, CompoundTag tag) {
        CompoundTag blocks = tag.m_128469_("blocks");
        for (String key : blocks.m_128431_()) {
            BlockState state = BlockStateParser.parse(blocks.m_128461_(key));
            if (state != null) chunk.blocks.put(BlockPos.m_122022_(Long.parseLong(key)), state);
        }
        CompoundTag blockEntities = tag.m_128469_("block_entities");
        for (String key : blockEntities.m_128431_()) {
            BlockPos pos = BlockPos.m_122022_(Long.parseLong(key));
            BlockEntity blockEntity = BlockEntity.m_155241_(pos, chunk.m_8055_(pos), blockEntities.m_128469_(key));
            if (blockEntity != null) chunk.m_142169_(blockEntity);
        }
        CompoundTag ticks = tag.m_128469_("block_ticks");
        for (String key : ticks.m_128431_()) {
            CompoundTag entry = ticks.m_128469_(key);
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(entry.m_128461_("i")));
            if (block != null) chunk.m_183531_().schedule(new ScheduledTick<>(block, BlockPos.m_122022_(entry.m_128454_("pos")),
                    f_140133_.m_46467_() + entry.m_128454_("t")));
        }
    }
}

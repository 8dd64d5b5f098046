// Stand-in for Minecraft's LevelRenderer: builds again the sections whose blocks changed and draws the block entities;
// its light is full.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.chunk.ChunkRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class LevelRenderer {
    private final Set<BlockPos> dirtySections = new HashSet<>();

    /** The section holding a changed block is built again before the next frame. */
    public void blockChanged(BlockPos pos) {
        // Marks one section; Minecraft also marks neighbouring sections within a block of the
        // change.
        dirtySections.add(new BlockPos(pos.m_123341_() >> 4 << 4, pos.m_123342_() >> 4 << 4, pos.m_123343_() >> 4 << 4));
    }

    /**
     * Each block entity within 64 blocks of the camera that has a renderer draws itself, placed from the camera; what
     * it draws goes in the frame's record.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void renderBlockEntities(ClientLevel level, Vec3 camera, float partialTick, PoseStack poseStack) {
        for (LevelChunk chunk : level.loadedChunks()) for (BlockEntity blockEntity : new ArrayList<>(chunk.m_62954_())) {
            BlockEntityRenderer renderer = Minecraft.m_91087_().blockEntityRenderers.get(blockEntity.m_58903_());
            BlockPos pos = blockEntity.m_58899_();
            if (renderer == null || camera.m_82554_(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5)) > 64) continue;
            poseStack.m_85836_();
            poseStack.m_85837_(pos.m_123341_() - camera.f_82479_, pos.m_123342_() - camera.f_82480_, pos.m_123343_() - camera.f_82481_);
            String label = ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(blockEntity.m_58903_()) + " at " + pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_();
            renderer.m_6922_(blockEntity, partialTick, poseStack, type -> new VertexConsumer(label), m_109541_(level, pos), 0);
            poseStack.m_85849_();
        }
    }

    public void compileSections(ClientLevel level) {
        for (BlockPos origin : dirtySections) new ChunkRenderDispatcher.RenderChunk(origin).compile(level);
        dirtySections.clear();
    }

    /** Packed sky and block light at a position: full light, as the stand-in keeps no light map. */
    public static int m_109541_(Level level, BlockPos pos) {
        return 0xF000F0;
    }
}

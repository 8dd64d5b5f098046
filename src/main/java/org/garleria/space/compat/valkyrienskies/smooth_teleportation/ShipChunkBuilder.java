/*
 * Keeps a copy of one ship's compiled chunk geometry and redraws it at a given world position and
 * rotation. putChunk stores each chunk's vertex bytes per render type, keyed by the block position
 * minus the ship position captured at construction. render then places every stored chunk at its
 * key offset under the supplied translation and rotation. ChunkBufferBuilder holds its own native
 * copy of the bytes, so stored data does not depend on the caller's buffer afterwards.
 */
package org.garleria.space.compat.valkyrienskies.smooth_teleportation;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.lwjgl.system.MemoryUtil;
import org.valkyrienskies.core.api.ships.Ship;

public class ShipChunkBuilder {
    /**
     * The outer key is the chunk offset from ship_main_pos; JOML vectors compare by value, so one
     * offset maps to one entry, and a second put for the same render type replaces the first.
     */
    private final Map<Vector3d,Map<RenderType, ChunkBufferBuilder>> ChunkBuilders = new HashMap<>();
    public final long ship_id;
    private final Vector3d ship_main_pos;

    public ShipChunkBuilder(Ship ship){
        ship_id = ship.getId();
        // Copied, so the reference point stays the value read when the builder was made.
        ship_main_pos = new Vector3d(ship.getTransform().getPositionInShip());
    }

    public void putChunk(BlockPos blockPos, RenderType renderType, BufferBuilder.RenderedBuffer renderedBuffer){
        // For block coordinates (16, 0, 32) and ship_main_pos (8, 0, 8), the key is (8, 0, 24).
        ChunkBuilders.computeIfAbsent(new Vector3d(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_()).sub(ship_main_pos),k->new HashMap<>())
                .put(renderType, new ChunkBufferBuilder(renderedBuffer));
    }

    public Vector3d getShipPos(){
        return new Vector3d(ship_main_pos);
    }

    public void render(Vector3d pos, Quaterniond rotate, PoseStack poseStack, Matrix4f ProjectionMatrix){
        Vec3 CameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderTexture(0, Minecraft.m_91087_().m_91304_()
                .m_119428_(InventoryMenu.f_39692_).m_118330_());
        Minecraft.m_91087_().f_91063_.m_109154_().m_109896_();
        Lighting.m_252756_(poseStack.m_85850_().m_252922_());
        poseStack.m_85836_();
        // The offset is pos minus the camera position, so pos is expected in world coordinates and
        // the geometry is drawn relative to the camera.
        poseStack.m_85837_(pos.x()-CameraPos.m_7096_(), pos.y()-CameraPos.m_7098_(),pos.z()-CameraPos.m_7094_());
        poseStack.m_252781_(rotate.get(new Quaternionf()));
        // Only the outer map is copied, so entries added under new offsets during drawing do not
        // affect this loop.
        Map<Vector3d,Map<RenderType, ChunkBufferBuilder>> ChunkBuildersSave = new HashMap<>(ChunkBuilders);
        for (Vector3d ship_pos : ChunkBuildersSave.keySet()) {
            poseStack.m_85836_();
            // Each chunk's key is applied inside the rotated frame, so the ship turns about the
            // point pos, which stands for ship_main_pos.
            poseStack.m_85837_(ship_pos.x(),ship_pos.y(),ship_pos.z());
            Map<RenderType, ChunkBufferBuilder> map = ChunkBuildersSave.get(ship_pos);
            for (RenderType renderType : map.keySet()) {
                // A fresh vertex buffer is created and uploaded for each chunk and render type on
                // every frame, and closed once drawn.
                VertexBuffer vertexBuffer = new VertexBuffer(VertexBuffer.Usage.STATIC);
                vertexBuffer.m_85921_();
                vertexBuffer.m_231221_(map.get(renderType).getRenderedBuffer());
                vertexBuffer.m_253207_(poseStack.m_85850_().m_252922_(), ProjectionMatrix, getShaderInstanceFromRenderType(renderType));
                vertexBuffer.close();
            }
            poseStack.m_85849_();
        }
        poseStack.m_85849_();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing use only ship_id, so the pool's contains and indexOf match any
        // builder for the same ship, even a different instance.
        if (o instanceof ShipChunkBuilder that) {
            return this.ship_id == that.ship_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ship_id);
    }

    public static ShaderInstance getShaderInstanceFromRenderType(RenderType renderType){
        return null;
    }


    /**
     * Owns a native copy of one chunk's vertex bytes together with the mode and format needed to
     * rebuild a RenderedBuffer from them.
     */
    public static class ChunkBufferBuilder{
        private final ByteBuffer byteBuffer;
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private BufferBuilder bufferBuilder;
        public ChunkBufferBuilder(BufferBuilder.RenderedBuffer renderedBuffer){
            mode = renderedBuffer.m_231198_().f_85735_();
            format = renderedBuffer.m_231198_().f_85733_();
            // copy the vertex data into native memory owned by this builder
            ByteBuffer buffer = renderedBuffer.m_231196_();
            // Rewinding first makes the copy start at offset 0 and run to the limit, whatever
            // position the buffer was left at.
            buffer.rewind();
            ByteBuffer byteBuffer = MemoryUtil.memAlloc(buffer.remaining());
            MemoryUtil.memCopy(MemoryUtil.memAddress(buffer), MemoryUtil.memAddress(byteBuffer), buffer.remaining());
            this.byteBuffer = byteBuffer;
        }

        public BufferBuilder.RenderedBuffer getRenderedBuffer(){
            // Rebuilds a RenderedBuffer with the same mode and format from the copied bytes, in one
            // builder made on the first call and reused after; the copy itself is never freed here.
            byteBuffer.rewind();
            // The copy was allocated with exactly the copied byte count, so its capacity is the
            // size the builder needs.
            if (bufferBuilder == null) bufferBuilder = new BufferBuilder(byteBuffer.capacity());
            bufferBuilder.m_166779_(mode,format);
            bufferBuilder.putBulkData(byteBuffer);
            return bufferBuilder.m_231175_();
        }
    }
}

/*
 * Collects chunk geometry per ship as it is built on the client: each incoming chunk is matched to
 * the ship managing its block position and handed to that ship's ShipChunkBuilder. Builders live
 * in one static map keyed by ship id until clear empties it.
 */
package org.garleria.space.compat.valkyrienskies.smooth_teleportation;

import com.mojang.blaze3d.vertex.BufferBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;

import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class ShipChunkBuilderBuffer {
    private static final Map<Long,ShipChunkBuilder> ShipBuilders = new HashMap<>();

    public static void addChunkBuilders(BlockPos blockPos, RenderType renderType, BufferBuilder.RenderedBuffer renderedBuffer){
        ClientShip clientShip = VSGameUtilsKt.getShipObjectManagingPos(Minecraft.m_91087_().f_91073_, blockPos);
        // Chunks at positions no ship manages are dropped.
        if (clientShip == null) return;

        ShipChunkBuilder shipBufferBuilder;
        if (ShipBuilders.containsKey(clientShip.getId())){
            shipBufferBuilder = ShipBuilders.get(clientShip.getId());
        }else {
            // The first chunk seen for a ship creates its builder, fixing the reference point to
            // the ship's position at that moment.
            shipBufferBuilder = new ShipChunkBuilder(clientShip);
            ShipBuilders.put(clientShip.getId(),shipBufferBuilder);
        }

        shipBufferBuilder.putChunk(blockPos,renderType,renderedBuffer);
    }

    public static ShipChunkBuilder getShipChunkBuilder(Long ship_id){
        return ShipBuilders.get(ship_id);
    }

    public static Map<Long,ShipChunkBuilder> getAllShipChunkBuilder(){
        // A copy, so callers can iterate while chunks keep arriving.
        return new HashMap<>(ShipBuilders);
    }

    public static void clear(){
        ShipBuilders.clear();
    }
}

/*
 * Draws each pooled ship once per frame at the sky stage. For ships whose chunk claim dimension is
 * named space, the pooled position and rotation are first refreshed from the ship's current
 * ship-to-world transform; every other pooled builder is drawn with whatever position and rotation
 * the pool already holds.
 */
package org.garleria.space.compat.valkyrienskies.smooth_teleportation;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaterniond;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ShipRenderer {

    @SubscribeEvent
    public static void onWorldRender(RenderLevelStageEvent event){
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            for (ShipChunkBuilder shipChunkBuilder : ShipChunkBuilderPool.getAllShipChunkBuilder()) {
                if (shipChunkBuilder == null) continue;
                Ship ship = VSGameUtilsKt.getAllShips(Minecraft.m_91087_().f_91073_).getById(shipChunkBuilder.ship_id);
                if (ship != null) {
                    // The third colon-separated part is compared, for example a:b:space gives
                    // space; a name with fewer than three parts throws
                    // ArrayIndexOutOfBoundsException.
                    if (ship.getChunkClaimDimension().split(":")[2].equals("space")) {
                        // The stored reference point is mapped into world space, matching the
                        // world-space pos that render expects.
                        ShipChunkBuilderPool.setPos(shipChunkBuilder.ship_id,ship.getShipToWorld().transformPosition(shipChunkBuilder.getShipPos()));
                        ShipChunkBuilderPool.setRotate(shipChunkBuilder.ship_id,ship.getTransform().getShipToWorldRotation().get(new Quaterniond()));
                    }
                }
                // Runs even when the ship is missing or not in space, using the last stored
                // transform, or origin and identity if none was set.
                shipChunkBuilder.render(ShipChunkBuilderPool.getPos(shipChunkBuilder),ShipChunkBuilderPool.getRotate(shipChunkBuilder),event.getPoseStack(), event.getProjectionMatrix());
            }
        }
    }
}

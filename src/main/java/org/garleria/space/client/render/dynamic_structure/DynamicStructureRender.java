/*
 * Draws every dynamic structure of the client's current level once per frame, at the render stage
 * right after translucent blocks; other stages are ignored. The level is read as f_91073_ from the
 * object m_91087_ returns and cast to DynamicStructureLevelAccessor. Each structure's render gets
 * the event's projection matrix, the pose stack's current matrix and that same level field.
 */
package org.garleria.space.client.render.dynamic_structure;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.util.accessor.DynamicStructureLevelAccessor;

@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DynamicStructureRender {

    @SubscribeEvent
    public static void onWorldRender(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            DynamicStructureLevelAccessor dynamicStructureLevelAccessor = (DynamicStructureLevelAccessor) Minecraft.m_91087_().f_91073_;
            if (dynamicStructureLevelAccessor == null) {
                return;
            }
            Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
            dynamicStructureLevelAccessor.space$getAllDynamicStructure().forEach(dynamicStructure -> {
                dynamicStructure.render(
                        event.getProjectionMatrix(),
                        event.getPoseStack().m_85850_().m_252922_(),
                        Minecraft.m_91087_().f_91073_
                );
            });
        }
    }
}

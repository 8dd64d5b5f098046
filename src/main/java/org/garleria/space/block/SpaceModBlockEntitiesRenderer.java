/*
 * On the client only, binds renderer constructors to three of the six block entity types from
 * SpaceModBlockEntities when renderer registration runs on the mod bus.
 */
package org.garleria.space.block;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.garleria.space.block.block_entities_renderer.machine.ModularBlockBlockEntityRenderer;
import org.garleria.space.block.block_entities_renderer.machine.OpticalTelescopeBlockEntityRenderer;
import org.garleria.space.block.block_entities_renderer.machine.ScreenBlockEntityRenderer;

/**
 * Dist.CLIENT keeps this class off a dedicated server, where client rendering classes are absent.
 */
@Mod.EventBusSubscriber(modid = "space" , value = Dist.CLIENT , bus = Mod.EventBusSubscriber.Bus.MOD)
public class SpaceModBlockEntitiesRenderer {
    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // get() is safe here because registries are already filled when this event fires. The
        // cable, solar panel and heat conduction generator types get no renderer.
        event.registerBlockEntityRenderer(SpaceModBlockEntities.optical_telescope_block_entity.get() , OpticalTelescopeBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(SpaceModBlockEntities.modular_block_block_entity.get() , ModularBlockBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(SpaceModBlockEntities.screen_block_entity.get() , ScreenBlockEntityRenderer::new);
    }
}

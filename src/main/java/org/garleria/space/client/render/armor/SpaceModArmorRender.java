/*
 * Registers an inner and an outer spacesuit model layer, then adds a SpacesuitRender layer to each
 * player renderer skin that is present. onAddLayers finds the models by the same
 * space:spacesuit_inner/main and space:spacesuit_outer/main locations registered in
 * onRegisterLayerDefinitions, so the two sets of keys must stay identical.
 */
package org.garleria.space.client.render.armor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "space", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SpaceModArmorRender {
    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each location is bound to a static factory in SpacesuitRender, and the two factories
        // differ only in the cube deformation they pass.
        event.registerLayerDefinition(
                new ModelLayerLocation(new ResourceLocation("space", "spacesuit_inner"), "main"),
                SpacesuitRender::createInnerLayer
        );
        event.registerLayerDefinition(
                new ModelLayerLocation(new ResourceLocation("space", "spacesuit_outer"), "main"),
                SpacesuitRender::createOuterLayer
        );
    }
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        EntityModelSet modelSet = event.getEntityModels();
        ModelManager modelManager = Minecraft.m_91087_().m_91304_();
        // One inner and one outer model instance is made here and handed to both skin renderers,
        // so the default and slim layers share these model objects.
        HumanoidModel<AbstractClientPlayer> inner =
                new HumanoidModel<>(modelSet.m_171103_(new ModelLayerLocation(new ResourceLocation("space", "spacesuit_inner"), "main")));
        HumanoidModel<AbstractClientPlayer> outer =
                new HumanoidModel<>(modelSet.m_171103_(new ModelLayerLocation(new ResourceLocation("space", "spacesuit_outer"), "main")));
        PlayerRenderer defaultRenderer = event.getSkin("default");
        PlayerRenderer slimRenderer = event.getSkin("slim");
        // Each skin is checked separately, so a null default renderer does not stop the slim one
        // from getting its layer.
        if(defaultRenderer != null)
            defaultRenderer.m_115326_(new SpacesuitRender<>(defaultRenderer, inner, outer, modelManager));
        if(slimRenderer != null)
            slimRenderer.m_115326_(new SpacesuitRender<>(slimRenderer, inner, outer, modelManager));
    }
}

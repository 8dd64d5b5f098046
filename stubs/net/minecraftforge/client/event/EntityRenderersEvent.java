// Stand-in for Forge's EntityRenderersEvent: posted on the mod bus while the client sets up its renderers; mods
// register block entity renderers and model layers, then add layers to the player renderers.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntityRenderers = new LinkedHashMap<>();

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blockEntityRenderers.put(type, provider);
        }
    }

    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        public final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
            layers.put(location, definition);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final EntityModelSet models;
        private final Map<String, PlayerRenderer> skins;

        public AddLayers(EntityModelSet models, Map<String, PlayerRenderer> skins) {
            this.models = models;
            this.skins = skins;
        }

        public EntityModelSet getEntityModels() { return models; }
        public PlayerRenderer getSkin(String skin) { return skins.get(skin); }
    }
}

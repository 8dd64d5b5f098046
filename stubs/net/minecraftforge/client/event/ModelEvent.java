// Stand-in for Forge's ModelEvent: posted on the mod bus while the client bakes its models; mods name extra models to
// bake, then may change the baked ones.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent {
        public final List<ResourceLocation> models = new ArrayList<>();

        /**
         * Duplicates are kept here; Forge collects these names in a set.
         */
        public void register(ResourceLocation model) { models.add(model); }
    }

    public static class ModifyBakingResult extends ModelEvent {
        private final Map<ResourceLocation, BakedModel> models;

        public ModifyBakingResult(Map<ResourceLocation, BakedModel> models) {
            this.models = models;
        }

        public Map<ResourceLocation, BakedModel> getModels() { return models; }
    }
}

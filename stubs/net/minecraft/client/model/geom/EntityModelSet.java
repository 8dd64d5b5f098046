// Stand-in for Minecraft's EntityModelSet: the model layers registered at start, baked on request.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;

    public EntityModelSet(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
        this.layers = layers;
    }

    public ModelPart m_171103_(ModelLayerLocation location) {
        Supplier<LayerDefinition> definition = layers.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        definition.get();
        // Returns an empty part, unlike Minecraft, which bakes the definition's mesh.
        return new ModelPart();
    }
}

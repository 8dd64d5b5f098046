// Stand-in for Forge's ModelData: values a block entity hands to its model.
package net.minecraftforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

public class ModelData {
    public static final ModelData EMPTY = new ModelData(Map.of());
    private final Map<ModelProperty<?>, Object> values;

    private ModelData(Map<ModelProperty<?>, Object> values) {
        this.values = values;
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    public <T> T get(ModelProperty<T> property) {
        return (T) values.get(property);
    }

    public static class Builder {
        private final Map<ModelProperty<?>, Object> values = new HashMap<>();

        /**
         * Accepts any value here; Forge's builder throws when the property's predicate rejects it.
         */
        public <T> Builder with(ModelProperty<T> property, T value) {
            values.put(property, value);
            return this;
        }

        public ModelData build() {
            return new ModelData(values);
        }
    }
}

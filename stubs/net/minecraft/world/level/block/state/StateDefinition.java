// Stand-in for Minecraft's StateDefinition: every combination of a block's property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<BlockState> states = new ArrayList<>();

    StateDefinition(Block block, List<Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.m_6908_()) {
                    Map<Property<?>, Comparable<?>> map = new LinkedHashMap<>(combination);
                    map.put(property, value);
                    next.add(map);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) states.add(new BlockState(block, values, this));
    }

    @SuppressWarnings("unchecked")
    public List<S> m_61056_() { return (List<S>) states; }

    public BlockState m_61090_() { return states.get(0); }

    BlockState with(Map<Property<?>, Comparable<?>> values) {
        for (BlockState state : states) if (state.values.equals(values)) return state;
        throw new IllegalArgumentException("No state " + values);
    }

    public static class Builder<O, S> {
        final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
        }

        /**
         * Adds properties with no checks, while Minecraft's builder rejects a second property with
         * the same name; here a repeat multiplies the states with duplicate value maps.
         */
        public Builder<O, S> m_61104_(Property<?>... properties) {
            this.properties.addAll(List.of(properties));
            return this;
        }

        public StateDefinition<O, S> m_61101_(Block block) {
            return new StateDefinition<>(block, properties);
        }
    }
}

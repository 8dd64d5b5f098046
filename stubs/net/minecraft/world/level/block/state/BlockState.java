// Stand-in for Minecraft's BlockState: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class BlockState {
    private final Block block;
    final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<?, ?> definition;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<?, ?> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
        // Each state built joins the id list at once; the game numbers states at block
        // registration.
        Block.f_49791_.add(this);
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    public boolean m_60815_() { return block.canOcclude; }
    public boolean m_280296_() { return block.canOcclude && !m_60795_(); }
    public boolean m_278721_() { return block instanceof LiquidBlock; }
    /**
     * Only air and fluid blocks are replaceable here; in the game, plants such as tall grass are
     * too.
     */
    public boolean m_247087_() { return m_60795_() || m_278721_(); }
    public boolean m_155947_() { return block instanceof EntityBlock; }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public FluidState m_60819_() { return block instanceof LiquidBlock liquid ? liquid.fluidState(this) : Fluids.f_76191_.m_76145_(); }
    public java.util.Set<Property<?>> properties() { return values.keySet(); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        // A value outside the property's allowed set is not rejected here, where the game throws.
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return definition.with(changed);
    }

    /** The variant of this state in a model id: its properties as name=value, sorted by name. */
    public String variant() {
        return values.entrySet().stream().sorted(java.util.Map.Entry.comparingByKey(java.util.Comparator.comparing(Property::m_61708_)))
                .map(e -> e.getKey().m_61708_() + "=" + e.getValue().toString().toLowerCase(java.util.Locale.ROOT)).collect(Collectors.joining(","));
    }

    @Override
    public String toString() {
        return block.toString() + (values.isEmpty() ? "" : values.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining(",", "[", "]")));
    }
}

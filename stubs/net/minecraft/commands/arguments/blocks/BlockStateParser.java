// Stand-in for Minecraft's BlockStateParser: reads "namespace:block[property=value,...]".
package net.minecraft.commands.arguments.blocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Returns null on any failure, where Minecraft's parser throws a syntax error that names the
 * problem; block tags are not read.
 */
public class BlockStateParser {
    /** The state the text names, or null when it names no block, property or value of it. */
    public static BlockState parse(String text) {
        int bracket = text.indexOf('[');
        ResourceLocation id;
        try {
            id = new ResourceLocation(bracket < 0 ? text : text.substring(0, bracket));
        } catch (IllegalArgumentException e) {
            return null;
        }
        Block block = ForgeRegistries.BLOCKS.getValue(id);
        if (block == null) return null;
        BlockState state = block.m_49966_();
        if (bracket < 0) return state;
        if (!text.endsWith("]")) return null;
        for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
            if (pair.isBlank()) continue;
            String[] parts = pair.split("=", 2);
            // A property named twice takes its last value here, where Minecraft's parser rejects
            // the repeat.
            state = parts.length == 2 ? with(state, parts[0].trim(), parts[1].trim()) : null;
            if (state == null) return null;
        }
        return state;
    }

    private static BlockState with(BlockState state, String name, String value) {
        for (Property<?> property : state.properties()) {
            if (property.m_61708_().equals(name)) return withValue(state, property, value);
        }
        return null;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        for (T possible : property.m_6908_()) {
            if (possible.toString().equals(value)) return state.m_61124_(property, possible);
        }
        return null;
    }
}

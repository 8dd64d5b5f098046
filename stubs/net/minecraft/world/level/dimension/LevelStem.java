// Stand-in for Minecraft's LevelStem: a dimension, naming its dimension type.
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

public record LevelStem(ResourceLocation type) {
}

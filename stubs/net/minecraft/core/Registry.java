// Stand-in for Minecraft's Registry: ids to values.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Map<ResourceLocation, T> entries();
}

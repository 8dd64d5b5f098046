// Stand-in for Minecraft's MappedRegistry: ids to values, in the order they were registered.
package net.minecraft.core;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    /**
     * A duplicate id silently replaces the earlier value here, while the game's MappedRegistry
     * throws on a duplicate key.
     */
    @Override
    public void register(ResourceKey<T> key, T value) { entries.put(key.m_135782_(), value); }

    @Override
    public T get(ResourceLocation id) { return entries.get(id); }

    @Override
    public ResourceLocation getKey(T value) {
        return entries.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }

    @Override
    public Map<ResourceLocation, T> entries() { return Collections.unmodifiableMap(entries); }

    @Override
    public Iterator<T> iterator() { return entries.values().iterator(); }
}

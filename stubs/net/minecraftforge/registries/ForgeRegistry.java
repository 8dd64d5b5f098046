// Stand-in for Forge's registry: ids to values, in the order they were registered.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    static final Map<ResourceKey<?>, ForgeRegistry<?>> BY_KEY = new LinkedHashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new HashMap<>();

    ForgeRegistry(String name) {
        key = ResourceKey.m_135788_(new ResourceLocation(name));
        BY_KEY.put(key, this);
    }

    @SuppressWarnings("unchecked")
    static <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistry<?> registry = BY_KEY.get(key);
        // An unknown key creates and records a new empty registry named after the key's path,
        // where Forge's lookup finds only existing registries.
        return registry != null ? (ForgeRegistry<V>) registry : new ForgeRegistry<>(key.m_135782_().m_135815_());
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    public void register(ResourceLocation id, V value) {
        // Nothing freezes this registry, unlike Forge, which refuses additions once loading ends;
        // only a repeated id is refused here.
        if (entries.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        entries.put(id, value);
        ids.put(value, id);
    }

    @Override public ResourceLocation getKey(V value) { return ids.get(value); }
    @Override public V getValue(ResourceLocation id) { return entries.get(id); }
    @Override public V get(ResourceLocation id) { return entries.get(id); }
    @Override public boolean containsKey(ResourceLocation id) { return entries.containsKey(id); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(entries.values()); }
    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(entries.keySet()); }
    @Override public Map<ResourceLocation, V> entries() { return Collections.unmodifiableMap(entries); }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
}

// Stand-in for Forge's IForgeRegistry: the ids and values of one registry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares far fewer methods than Forge's IForgeRegistry.
 */
public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    void register(ResourceLocation id, V value);

    ResourceLocation getKey(V value);

    V getValue(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    Collection<V> getValues();

    Set<ResourceLocation> getKeys();
}

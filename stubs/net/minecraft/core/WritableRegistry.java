// Stand-in for Minecraft's WritableRegistry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    /**
     * Returns nothing and takes no lifecycle, unlike the game's register.
     */
    void register(ResourceKey<T> key, T value);
}

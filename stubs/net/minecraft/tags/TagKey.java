// Stand-in for Minecraft's TagKey: a named set of registry entries, filled from the data packs' tag files.
package net.minecraft.tags;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(String registry, ResourceLocation f_203868_) {
    /**
     * Tag members are kept here, whereas Minecraft binds them on the registry's holders.
     */
    private static final Map<TagKey<?>, Set<Object>> BOUND = new HashMap<>();

    public static <T> TagKey<T> create(String registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceLocation location() { return f_203868_; }

    /** Sets what the loaded tag files put into this tag. */
    public static synchronized void bind(TagKey<?> key, Set<Object> values) {
        BOUND.put(key, new HashSet<>(values));
    }

    public static synchronized void clear() {
        BOUND.clear();
    }

    public synchronized boolean contains(Object value) {
        return BOUND.getOrDefault(this, Set.of()).contains(value);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> Stream<TagKey<T>> tagsOf(Object value) {
        return BOUND.entrySet().stream().filter(e -> e.getValue().contains(value)).map(e -> (TagKey<T>) e.getKey()).toList().stream();
    }

    @Override
    public String toString() {
        return "TagKey[" + registry + " / " + f_203868_ + "]";
    }
}

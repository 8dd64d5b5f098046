// Stand-in for Minecraft's TagsProvider with Forge's mod id: builds tags and writes each as
// data/<namespace>/tags/<kind>/<path>.json, its entries and nested tags (#) as the provider added them.
package net.minecraft.data.tags;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput output;
    private final String folder;
    private final Function<T, ResourceLocation> keyOf;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    private final Map<ResourceLocation, List<String>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, String folder, Function<T, ResourceLocation> keyOf, CompletableFuture<HolderLookup.Provider> lookupProvider) {
        this.output = output;
        this.folder = folder;
        this.keyOf = keyOf;
        this.lookupProvider = lookupProvider;
    }

    protected abstract void m_6577_(HolderLookup.Provider provider);

    protected TagAppender<T> m_206424_(TagKey<T> tag) {
        return new TagAppender<>(builders.computeIfAbsent(tag.location(), id -> new ArrayList<>()), keyOf);
    }

    /** The tags as built, for a provider that copies them. */
    public CompletableFuture<TagLookup<T>> contentsGetter() {
        // The future is already complete and reads builders live, so a lookup made before run()
        // finds no tags, while the game's future completes only after the tags are added.
        return CompletableFuture.completedFuture(tag -> Optional.ofNullable(builders.get(tag.location())));
    }

    @Override
    public void run() throws IOException {
        // Each tag is then written straight to disk with only a "values" array, and no entry or
        // nested tag is checked against what exists, while the game's provider fails on missing
        // references.
        m_6577_(lookupProvider.join());
        for (Map.Entry<ResourceLocation, List<String>> tag : builders.entrySet()) {
            JsonObject json = new JsonObject();
            JsonArray values = new JsonArray();
            tag.getValue().forEach(values::add);
            json.add("values", values);
            Path file = output.m_245114_().resolve("data").resolve(tag.getKey().m_135827_()).resolve("tags").resolve(folder)
                    .resolve(tag.getKey().m_135815_() + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n");
        }
    }

    @FunctionalInterface
    public interface TagLookup<T> {
        Optional<List<String>> apply(TagKey<T> tag);
    }

    public static class TagAppender<T> {
        private final List<String> values;
        private final Function<T, ResourceLocation> keyOf;

        TagAppender(List<String> values, Function<T, ResourceLocation> keyOf) {
            this.values = values;
            this.keyOf = keyOf;
        }

        public TagAppender<T> m_206428_(TagKey<T> tag) {
            values.add("#" + tag.location());
            return this;
        }

        public TagAppender<T> m_255245_(T value) {
            values.add(keyOf.apply(value).toString());
            return this;
        }

        @SafeVarargs
        public final TagAppender<T> m_255179_(T... entries) {
            for (T value : entries) m_255245_(value);
            return this;
        }
    }
}

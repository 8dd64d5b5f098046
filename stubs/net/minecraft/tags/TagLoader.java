// Stand-in for Minecraft's TagLoader: fills the block and item tags from the data packs' tag files, following the
// tags they name with #.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public class TagLoader {
    public static void loadAll(ResourceManager resourceManager) {
        TagKey.clear();
        load(resourceManager, "tags/blocks", "block", ForgeRegistries.BLOCKS);
        load(resourceManager, "tags/items", "item", ForgeRegistries.ITEMS);
    }

    private static void load(ResourceManager resourceManager, String folder, String registryName, IForgeRegistry<?> registry) {
        Map<ResourceLocation, JsonObject> files = new HashMap<>();
        // Each tag comes from one file, the last pack's, and its replace flag is never read,
        // whereas Minecraft merges a tag's files across packs.
        resourceManager.m_214159_(folder, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(folder.length() + 1, path.length() - 5));
            try (Reader reader = resource.m_215508_()) {
                files.put(id, JsonParser.parseReader(reader).getAsJsonObject());
            } catch (Exception e) {
                System.out.println("Couldn't read tag list " + id + " from " + file + ": " + e.getMessage());
            }
        });
        for (ResourceLocation id : files.keySet()) {
            TagKey.bind(TagKey.create(registryName, id), resolve(id, files, registry, new HashSet<>()));
        }
    }

    private static Set<Object> resolve(ResourceLocation id, Map<ResourceLocation, JsonObject> files, IForgeRegistry<?> registry, Set<ResourceLocation> seen) {
        Set<Object> values = new HashSet<>();
        if (!seen.add(id) || !files.containsKey(id)) return values;
        for (JsonElement element : files.get(id).getAsJsonArray("values")) {
            String entry = element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString();
            if (entry.startsWith("#")) values.addAll(resolve(new ResourceLocation(entry.substring(1)), files, registry, seen));
            else if (registry.getValue(new ResourceLocation(entry)) != null) values.add(registry.getValue(new ResourceLocation(entry)));
        }
        return values;
    }
}

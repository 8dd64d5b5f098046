// Stand-in for Minecraft's RegistryDataLoader: loads the dimension types, biomes and dimensions of the data packs.
package net.minecraft.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Decoder;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.WritableRegistry;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.common.crafting.conditions.ICondition;

/**
 * Reads only dimension types, biomes and dimensions, each from a few JSON fields; Minecraft's
 * loader decodes every worldgen registry with full codecs.
 */
public class RegistryDataLoader {
    public record Loaded(Registry<DimensionType> dimensionTypes, Registry<Biome> biomes, Registry<LevelStem> dimensions,
                         Map<ResourceKey<?>, Exception> errors) {
    }

    public static Loaded load(ResourceManager resourceManager) {
        Map<ResourceKey<?>, Exception> errors = new LinkedHashMap<>();
        MappedRegistry<DimensionType> types = new MappedRegistry<>();
        MappedRegistry<Biome> biomes = new MappedRegistry<>();
        MappedRegistry<LevelStem> dimensions = new MappedRegistry<>();
        RegistryOps.RegistryInfoLookup lookup = new RegistryOps.RegistryInfoLookup() {
        };
        loadRegistryContents(lookup, resourceManager, ResourceKey.m_135788_(new ResourceLocation("dimension_type")), types,
                json -> new DimensionType(json.getAsJsonObject().get("min_y").getAsInt(), json.getAsJsonObject().get("height").getAsInt()), errors);
        loadRegistryContents(lookup, resourceManager, ResourceKey.m_135788_(new ResourceLocation("worldgen/biome")), biomes, json -> {
            JsonObject object = json.getAsJsonObject();
            return new Biome(object.get("temperature").getAsFloat(), object.get("has_precipitation").getAsBoolean());
        }, errors);
        loadRegistryContents(lookup, resourceManager, ResourceKey.m_135788_(new ResourceLocation("dimension")), dimensions,
                json -> new LevelStem(new ResourceLocation(json.getAsJsonObject().get("type").getAsString())), errors);
        // Hands the errors back to the caller, while Minecraft's load throws once any entry has
        // failed.
        return new Loaded(types, biomes, dimensions, errors);
    }

    static <E> void loadRegistryContents(RegistryOps.RegistryInfoLookup lookup, ResourceManager resourceManager,
                                         ResourceKey<? extends Registry<E>> registryKey, WritableRegistry<E> registry,
                                         Decoder<E> decoder, Map<ResourceKey<?>, Exception> errors) {
        String s = registryKey.m_135782_().m_135815_();
        Map<ResourceLocation, Resource> resources = resourceManager.m_214159_(s, id -> id.m_135815_().endsWith(".json"));
        for (Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()) {
            ResourceLocation file = entry.getKey();
            ResourceKey<E> key = ResourceKey.m_135785_(registryKey, new ResourceLocation(file.m_135827_(),
                    file.m_135815_().substring(s.length() + 1, file.m_135815_().length() - 5)));
            try (Reader reader = entry.getValue().m_215508_()) {
                JsonElement jsonelement = JsonParser.parseReader(reader);
                if (ICondition.shouldRegisterEntry(jsonelement)) {
                    registry.register(key, decoder.parse(jsonelement));
                }
            } catch (Exception e) {
                errors.put(key, e);
            }
        }
    }
}

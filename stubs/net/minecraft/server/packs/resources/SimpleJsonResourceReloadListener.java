// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads the JSON files of one data folder; a file that is
// not valid JSON is reported by its name and left out.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final String directory;

    /**
     * The Gson argument goes unused, and files are parsed with JsonParser instead of through that
     * Gson, as Minecraft does.
     */
    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.directory = directory;
    }

    protected abstract void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> files = new LinkedHashMap<>();
        resourceManager.m_214159_(directory, id -> id.m_135815_().endsWith(".json")).forEach((file, resource) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(directory.length() + 1, path.length() - 5));
            try (Reader reader = resource.m_215508_()) {
                files.put(id, JsonParser.parseReader(reader));
            } catch (Exception e) {
                System.out.println("Couldn't parse data file " + id + " from " + file + ": " + e.getMessage());
            }
        });
        m_5787_(files, resourceManager, ProfilerFiller.EMPTY);
    }
}

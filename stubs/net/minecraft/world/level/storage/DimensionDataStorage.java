// Stand-in for Minecraft's DimensionDataStorage: a level's saved data, one file per name in its data folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            Path file = folder.resolve(key + ".dat");
            if (Files.exists(file)) {
                try {
                    return load.apply(TagParser.m_129359_(Files.readString(file)).m_128469_("data"));
                } catch (Exception e) {
                    System.err.println("Could not read saved data " + file + ": " + e.getMessage());
                }
            }
            return create.get();
        });
    }

    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                Files.createDirectories(folder);
                // Writes SNBT text, not Minecraft's compressed binary NBT, and an IOException ends
                // the save with a RuntimeException where Minecraft logs it and goes on.
                Files.writeString(folder.resolve(name + ".dat"), tag.toString());
                data.m_77760_(false);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }
}

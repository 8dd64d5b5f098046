// Stand-in for Minecraft's ResourceManager: the files of the data packs, later packs over earlier ones.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The files under data/&lt;namespace&gt;/&lt;path&gt;/ of every pack, by namespace:path/file. */
    Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

    /** A manager over pack folders, each holding a data/ folder. */
    static ResourceManager of(List<Path> packs) {
        return (path, filter) -> {
            Map<ResourceLocation, Resource> found = new TreeMap<>();
            for (Path pack : packs) {
                Path data = pack.resolve("data");
                if (!Files.isDirectory(data)) continue;
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path namespace : namespaces.toList()) {
                        Path folder = namespace.resolve(path);
                        if (!Files.isDirectory(folder)) continue;
                        try (Stream<Path> files = Files.walk(folder)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                String relative = namespace.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = new ResourceLocation(namespace.getFileName().toString().replace("/", ""), relative);
                                // The pack id given to each resource is the pack folder's full
                                // path as text.
                                if (filter.test(id)) found.put(id, new Resource(pack::toString, () -> Files.newInputStream(file)));
                            }
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return found;
        };
    }
}

// Stand-in for Forge's mod loader: finds mods by their mods.toml, constructs their @Mod classes, registers their
// @Mod.EventBusSubscriber classes and posts the loading events on their mod buses, so DeferredRegisters fill.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLConstructModEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern DISPLAY_NAME = Pattern.compile("displayName\\s*=\\s*\"([^\"]+)\"");
    private static final Pattern VERSION = Pattern.compile("version\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    public static final Map<String, IEventBus> MOD_BUSES = new LinkedHashMap<>();
    /** The folders (or jar roots) the mods were found in, which hold their data packs too. */
    public static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static boolean loaded;

    /** What a class's annotations ask of the loader. */
    private static final class Scanned {
        String className, modClassFor, subscriberModId;
        boolean subscriber, modBus;
        List<String> dists = new ArrayList<>();
    }

    public static synchronized void loadMods(Dist dist) throws Exception {
        if (loaded) return;
        loaded = true;
        FMLEnvironment.dist = dist;
        ForgeRegistries.all();
        net.minecraft.server.Bootstrap.bootStrap();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            String toml = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
            List<Scanned> classes = scan(url);
            Matcher matcher = MOD_ID.matcher(toml);
            while (matcher.find()) {
                Matcher name = DISPLAY_NAME.matcher(toml), version = VERSION.matcher(toml);
                // The name and version are the first displayName and version after each modId,
                // found by regex rather than by reading the TOML, so a placeholder such as
                // ${file.jarVersion} stays as written, where Forge fills it in.
                ModList.get().info.put(matcher.group(1), new String[]{name.find(matcher.end()) ? name.group(1) : matcher.group(1),
                        version.find(matcher.end()) ? version.group(1) : ""});
                load(matcher.group(1), classes, dist);
            }
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            for (IEventBus bus : MOD_BUSES.values()) bus.post(new RegisterEvent(registry));
        }
    }

    private static void load(String modId, List<Scanned> classes, Dist dist) throws Exception {
        ModList.get().mods.add(modId);
        IEventBus modBus = IEventBus.create();
        MOD_BUSES.put(modId, modBus);
        ModLoadingContext.get().activeModId = modId;
        for (Scanned scanned : classes) {
            if (!modId.equals(scanned.modClassFor)) continue;
            Class<?> modClass = Class.forName(scanned.className);
            try {
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            } catch (NoSuchMethodException e) {
                modClass.getConstructor().newInstance();
            }
        }
        for (Scanned scanned : classes) {
            boolean forThisMod = scanned.subscriberModId == null || scanned.subscriberModId.isEmpty() || modId.equals(scanned.subscriberModId);
            boolean forThisDist = scanned.dists.isEmpty() || scanned.dists.contains(dist.name());
            if (scanned.subscriber && forThisMod && forThisDist) {
                (scanned.modBus ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(scanned.className));
            }
        }
        // Only the construct event is posted here; Forge's loader goes on to the setup events,
        // such as FMLCommonSetupEvent.
        modBus.post(new FMLConstructModEvent());
    }

    /** Reads the annotations of every class beside a mods.toml, without loading the classes. */
    private static List<Scanned> scan(URL modsToml) throws IOException, URISyntaxException {
        List<Scanned> found = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
            MOD_ROOTS.add(FileSystems.newFileSystem(Path.of(connection.getJarFileURL().toURI())).getPath("/"));
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : Collections.list(jar.entries())) {
                    if (entry.getName().endsWith(".class")) try (InputStream in = jar.getInputStream(entry)) {
                        read(in.readAllBytes(), found);
                    }
                }
            }
        } else {
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            MOD_ROOTS.add(root);
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) read(Files.readAllBytes(file), found);
            }
        }
        return found;
    }

    private static void read(byte[] bytes, List<Scanned> found) {
        Scanned scanned = new Scanned();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                scanned.className = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (descriptor.equals(MOD)) return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        scanned.modClassFor = (String) value;
                    }
                };
                if (!descriptor.equals(SUBSCRIBER)) return null;
                scanned.subscriber = true;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object value) {
                        if (name.equals("modid")) scanned.subscriberModId = (String) value;
                    }

                    @Override
                    public void visitEnum(String name, String descriptor, String value) {
                        if (name.equals("bus")) scanned.modBus = value.equals("MOD");
                    }

                    @Override
                    public AnnotationVisitor visitArray(String name) {
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String name, String descriptor, String value) {
                                scanned.dists.add(value);
                            }
                        };
                    }
                };
            }
        }, ClassReader.SKIP_CODE);
        if (scanned.modClassFor != null || scanned.subscriber) found.add(scanned);
    }
}

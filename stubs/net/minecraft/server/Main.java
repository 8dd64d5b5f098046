// Stand-in for Minecraft's dedicated server start: loads the mods, makes the levels, logs in one operator player and
// runs console lines from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Runs the server on the main thread, logs in a player named Dev and reads console lines from
 * standard input until stop; Minecraft's dedicated server reads its console on a separate thread,
 * starts with no player, and does data runs through its own data entry point.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        if (args.length > 2 && args[0].equals("--data") && args[1].equals("--output")) {
            runData(Path.of(args[2]));
            System.exit(0);
        }
        Path world = Path.of(args.length > 1 && args[0].equals("--world") ? args[1] : "world");
        MinecraftServer server = start(world);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.isRunning() && (line = in.readLine()) != null) {
            if (line.isBlank()) continue;
            String output = server.runCommand(line);
            if (!output.isEmpty()) System.out.println(output);
        }
        server.stop();
        System.exit(0);
    }

    /** Forge's data run: each mod's GatherDataEvent adds its providers, whose data is written into the output folder. */
    public static void runData(Path output) throws Exception {
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        DataGenerator generator = new DataGenerator(output);
        ModLoader.MOD_BUSES.values().forEach(bus -> bus.post(new GatherDataEvent(generator)));
        generator.run();
        System.out.println("Data written to " + output.toAbsolutePath());
    }

    public static MinecraftServer start(Path world) throws Exception {
        return start(world, player -> {});
    }

    /** Starts the server; beforeJoin attaches a client to the player's connection before it joins. */
    public static MinecraftServer start(Path world, java.util.function.Consumer<net.minecraft.server.level.ServerPlayer> beforeJoin) throws Exception {
        System.out.println("Starting the stand-in dedicated server for Minecraft 1.20.1 in " + world.toAbsolutePath());
        ModLoader.loadMods(Dist.DEDICATED_SERVER);
        for (String modId : ModLoader.MOD_BUSES.keySet()) {
            System.out.printf("Loaded mod %s: %d blocks, %d items, %d block entity types%n", modId,
                    count(ForgeRegistries.BLOCKS, modId), count(ForgeRegistries.ITEMS, modId), count(ForgeRegistries.BLOCK_ENTITY_TYPES, modId));
        }
        MinecraftServer server = new MinecraftServer(world);
        server.login("Dev", beforeJoin);
        System.out.println("Done! Levels: " + server.m_129785_().stream().map(l -> l.m_46472_().m_135782_().toString()).toList());
        return server;
    }

    private static long count(IForgeRegistry<?> registry, String modId) {
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals(modId)).count();
    }
}

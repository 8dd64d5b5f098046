/*
 * Starts one dedicated server from a temporary world that holds an extra data pack, capturing
 * standard output while it starts. The tests then check which levels exist, that an unparsable
 * pack file is reported and skipped, and what the login sync sends. They also check how positions
 * and rotations convert between a planet's level and its space world. One pack file adds a black
 * hole and a planet with its own level; the other stops after its first key.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.data.SyncDataPack;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.BlackHole;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.garleria.space.util.manger.SpaceModDataPackManger;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataPackTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    static String startOutput;

    /**
     * Standard output goes to a buffer only while Main.start runs. It is restored in finally so
     * that a failing start cannot leave it redirected, and the text is kept for the report check.
     */
    @BeforeAll
    static void start() throws Exception {
        Path pack = world.resolve("datapacks/extra/data/extra/space_world");
        Files.createDirectories(pack);
        Files.writeString(pack.resolve("binary.json"), """
                {"world": "extra:binary", "bodies": [
                  {"type": "black_hole", "name": "void", "position": [0, 0, 0], "radius": 3e4, "mass": 2e31},
                  {"type": "planet", "name": "rock", "position": [1e9, 0, 0], "radius": 3e6, "surface": "extra:rock.png",
                   "world": {"id": "extra:rock", "height": 320, "gravity": 3.7}}]}""");
        Files.writeString(pack.resolve("bad.json"), "{\"world\": ");
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            server = Main.start(world);
        } finally {
            System.setOut(out);
        }
        startOutput = captured.toString();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    @Test
    void dataPacksMakeTheirLevels() {
        Set<String> levels = server.m_129785_().stream().map(l -> l.m_46472_().m_135782_().toString()).collect(Collectors.toSet());
        // The match must be exact: the three other levels plus extra:binary and extra:rock from
        // the pack.
        assertEquals(Set.of("minecraft:overworld", "space:solar_system", "space:terra", "extra:binary", "extra:rock"), levels);
        assertTrue(SpaceWorld.getSpaceWorldServer("extra:binary").getCelestialBody("void") instanceof BlackHole);
        // The rock's level takes its G from the gravity of 3.7 in the pack's world entry.
        assertEquals(3.7, CelestialWorld.getCelestialWorldServer(server.m_129880_(key("extra:rock"))).G);
    }

    @Test
    void invalidFileIsReportedAndSkipped() {
        assertTrue(startOutput.contains("Couldn't parse data file extra:bad"), startOutput);
        assertEquals(2, SpaceModDataPackManger.SyncDataPack.size());
    }

    @Test
    void loginSendsEachEntryAsItWasRead() {
        ServerPlayer player = server.m_6846_().m_11314_().get(0);
        // Both sides pass through the same encoder. Expected encodes each map entry, and the sent
        // messages on this channel are decoded and encoded again. Any other message on the channel
        // would add to the decoded set and break the equality.
        Set<String> expected = SpaceModDataPackManger.SyncDataPack.entrySet().stream()
                .map(e -> new String(SpaceNetworkHandler.INSTANCE.encode(new SyncDataPack(e.getValue(), e.getKey())))).collect(Collectors.toSet());
        Set<String> decoded = player.connection.sent.stream().filter(s -> s.channel() == SpaceNetworkHandler.INSTANCE)
                .map(s -> new String(SpaceNetworkHandler.INSTANCE.encode(SpaceNetworkHandler.INSTANCE.decode(s.bytes())))).collect(Collectors.toSet());
        assertEquals(2, expected.size());
        assertEquals(expected, decoded);
    }

    @Test
    void planetPositionsRoundTrip() {
        CelestialWorld terra = CelestialWorld.getCelestialWorldServer(server.m_129880_(key("space:terra")));
        for (Vector3d pos : List.of(new Vector3d(0, 64, 0), new Vector3d(1.2e6, 320, -3.4e6), new Vector3d(-9.9e6, -30, 4.9e6))) {
            // Each point goes from the level to space and back with the same second argument, 1,
            // and must return within 1e-3. The points include ones millions of blocks out and one
            // below zero.
            Vector3d back = terra.getWorldPosFromSpacePos(terra.getSpacePosFromWorldPos(pos, 1), 1);
            assertTrue(back.distance(pos) < 1e-3, pos + " came back as " + back);
        }
        SpaceWorld space = SpaceWorld.getSpaceWorldServer(terra.SpaceWorldID.toString());
        Vector3d inSpace = new Vector3d(1.496e11, 12345, -678);
        // The round trip is checked at 1.496e11, where the spacing between doubles is about 3e-5,
        // inside the 1e-3 allowed.
        assertTrue(space.convertMinecraftSpaceVectorToSpaceVector(space.convertSpaceVectorToMinecraftSpaceVector(inSpace)).distance(inSpace) < 1e-3);
    }

    @Test
    void surfaceRotationTurnsTheBodysUpIntoTheLevelsUp() {
        CelestialWorld terra = CelestialWorld.getCelestialWorldServer(server.m_129880_(key("space:terra")));
        Vector3d pos = new Vector3d(2.0e6, 100, 1.5e6);
        // Up is the unit vector from the body's centre to the point's space position. The rotation
        // for the same point must turn it into 0 1 0 within 1e-9.
        Vector3d up = terra.getSpacePosFromWorldPos(pos, 1).sub(terra.getCelestialBody().getPos()).normalize();
        Quaterniond rotate = terra.getRotateFromWorldPos(pos, 1);
        assertTrue(rotate.transform(up).distance(new Vector3d(0, 1, 0)) < 1e-9);
    }

    @Test
    void aPlanetWithoutAnAtmosphereHasNoAirDensity() {
        // The pack's rock entry has no atmosphere key and must give density 0 at 100. Terra at
        // height 0 gives 1.225.
        assertEquals(0, ((Planet) SpaceWorld.getSpaceWorldServer("extra:binary").getCelestialBody("rock")).getAtmosphericDensity(100));
        assertEquals(1.225, ((Planet) SpaceWorld.getSpaceWorldServer("space:solar_system").getCelestialBody("terra")).getAtmosphericDensity(0));
    }

    private static net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> key(String id) {
        // Builds the level key for an id such as space:terra, for the m_129880_ lookups above.
        return net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_256858_, new ResourceLocation(id));
    }
}

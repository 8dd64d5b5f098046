/*
 * Tests the orbital simulation and its "space" commands, on one server started for the class and
 * on a small system built in memory. circularOrbitKeepsItsRadius calls the physics step directly
 * on its own SpaceWorld, so it does not rely on the server's orbit thread. Tests that read or set
 * body positions first pause the orbit thread so nothing moves between command and check, then
 * unpause it before ending, and the speed test restores speed 1. Stopping the server must also
 * stop the orbit thread, which the class-level teardown checks.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.data.SyncCelestialBodyMove;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Meteoroid;
import org.garleria.space.util.classes.celestial_body.Star;
import org.garleria.space.util.helper.OrbitPhysicalThread;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrbitTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    /**
     * Looked up once after start and shared by all tests.
     */
    static SpaceWorld solarSystem;

    @BeforeAll
    static void start() throws Exception {
        server = Main.start(world);
        solarSystem = SpaceWorld.getSpaceWorldServer("space:solar_system");
    }

    @AfterAll
    static void stop() {
        server.stop();
        // Checked after the stop, so a thread left running after shutdown fails the class.
        assertFalse(OrbitPhysicalThread.isRunning());
    }

    @Test
    void circularOrbitKeepsItsRadius() {
        SpaceWorld system = new SpaceWorld(new ResourceLocation("test:orbit"), null, 1);
        Star star = new Star("test:orbit", "star", new Vector3d(), new Quaterniond(), 7e8, 5800);
        star.setMass(2e30);
        CelestialBody planet = new CelestialBody("test:orbit", "planet", new Vector3d(1.5e11, 0, 0), new Quaterniond(), 6e6);
        // The circular speed is sqrt(G M / r) = sqrt(6.676e-11 × 2e30 / 1.5e11), about 29,835 m/s,
        // giving a period near 365.6 days.
        planet.setSpeed(new Vector3d(0, 0, Math.sqrt(6.676e-11 * 2e30 / 1.5e11)));
        system.putCelestialBody(star);
        system.putCelestialBody(planet);
        // a quarter of the orbit, in steps of a day
        for (int day = 0; day < 91; day++) OrbitPhysicalThread.step(system, 86400);
        // The radius must stay within 1% of 1.5e11 m.
        assertEquals(1.5e11, planet.getPos().length(), 1.5e9);
        // A quarter turn from the +x axis, starting with +z speed, puts the planet near the +z
        // axis.
        assertTrue(planet.getPos().z > 1.4e11, planet.getPos().toString());
        assertTrue(star.getPos().length() < 1e9);
    }

    @Test
    void orbitCommandsSetTheThread() {
        assertTrue(OrbitPhysicalThread.isRunning());
        server.runCommand("space physical orbit pause true");
        assertTrue(OrbitPhysicalThread.pause);
        server.runCommand("space physical orbit pause false");
        assertFalse(OrbitPhysicalThread.pause);
        server.runCommand("space physical orbit speed 2");
        // Speed 2 is expected to give core_tick_time 100.0 and speed 0 to give 1.0; speed 1 is set
        // again at the end so other tests run at that speed.
        assertEquals(100.0, OrbitPhysicalThread.core_tick_time);
        server.runCommand("space physical orbit speed 0");
        assertEquals(1.0, OrbitPhysicalThread.core_tick_time);
        server.runCommand("space physical orbit speed 1");
    }

    @Test
    void teleportAndSummonWorkInTheSpaceWorldOnly() {
        server.runCommand("space physical orbit pause true");
        Vector3d before = solarSystem.getCelestialBody("terra").getPos();
        server.runCommand("space physical orbit teleport terra 10.0 20.0 30.0");
        // The player is still outside the space world, so the teleport must not move terra.
        assertEquals(before, solarSystem.getCelestialBody("terra").getPos());
        server.runCommand("tp space:solar_system 0 100 0");
        server.runCommand("space physical orbit teleport terra 10.0 20.0 30.0");
        // Inside the space world each argument is scaled by 1000, so 10, 20 and 30 become 1e4, 2e4
        // and 3e4.
        assertEquals(new Vector3d(1e4, 2e4, 3e4), solarSystem.getCelestialBody("terra").getPos());
        List<String> names = solarSystem.getAllCelestialBody().stream().map(CelestialBody::getName).toList();
        server.runCommand("space physical orbit teleport nobody 1.0 2.0 3.0");
        // Teleporting a name with no body must not add or remove bodies.
        assertEquals(names, solarSystem.getAllCelestialBody().stream().map(CelestialBody::getName).toList());
        server.runCommand("space test summon meteoroid summon ~ ~1.5 ~");
        // The summoned meteoroid is looked up under the name "text".
        assertTrue(solarSystem.getCelestialBody("text") instanceof Meteoroid);
        // The player stands at y 100, so ~1.5 gives 101.5, which the same factor of 1000 turns
        // into 101500.
        assertEquals(new Vector3d(0, 101500, 0), solarSystem.getCelestialBody("text").getPos());
        server.runCommand("tp minecraft:overworld 0.5 64 0.5");
        server.runCommand("space physical orbit pause false");
    }

    @Test
    void commandsCheckPermissionAndSyntax() {
        ServerPlayer player = server.m_6846_().m_11314_().get(0);
        // The last argument, 0, gives this source no command permission.
        CommandSourceStack visitor = new CommandSourceStack(player, Vec3.f_82478_, (net.minecraft.server.level.ServerLevel) player.m_9236_(), 0);
        CommandSyntaxException refused = assertThrows(CommandSyntaxException.class,
                () -> server.m_129892_().m_82094_().execute("space physical orbit pause true", visitor));
        // Without permission the command tree hides the command, so it fails as unknown rather
        // than with a permission message.
        assertTrue(refused.getMessage().startsWith("Unknown or incomplete command"));
        assertTrue(server.runCommand("space physical orbit pause maybe").startsWith("Invalid bool"));
        assertTrue(server.runCommand("space physical orbit").startsWith("Unknown or incomplete command"));
    }

    @Test
    void eachTickSyncsEveryBody() {
        server.runCommand("space physical orbit pause true");
        ServerPlayer player = server.m_6846_().m_11314_().get(0);
        // The recorded packets are cleared so only the next tick's traffic is counted.
        player.connection.sent.clear();
        server.runCommand("tick 1");
        List<byte[]> sent = player.connection.sent.stream().map(s -> s.bytes())
                .filter(bytes -> SpaceNetworkHandler.INSTANCE.decode(bytes) instanceof SyncCelestialBodyMove).toList();
        // One tick must send exactly one SyncCelestialBodyMove per body in the system.
        assertEquals(solarSystem.getAllCelestialBody().size(), sent.size());
        CelestialBody terra = solarSystem.getCelestialBody("terra");
        byte[] expected = SpaceNetworkHandler.INSTANCE.encode(new SyncCelestialBodyMove(solarSystem.WorldID, "terra", terra.getPos(), terra.getRotate()));
        // Terra's packet must match the encoding built from its current position and rotation, and
        // decoding then re-encoding it must give the same bytes.
        assertTrue(sent.stream().anyMatch(bytes -> Arrays.equals(bytes, expected)
                && Arrays.equals(bytes, SpaceNetworkHandler.INSTANCE.encode(SpaceNetworkHandler.INSTANCE.decode(bytes)))));
        server.runCommand("space physical orbit pause false");
    }
}

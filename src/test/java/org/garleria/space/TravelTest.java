/*
 * Starts a server in a temporary world with a datapack that adds two planets, then drives it
 * through commands and ticks to check five things: climbing off a planet into the space dimension,
 * landing from space onto a planet's surface, a climb on a zero-radius planet that must leave the
 * player in that planet's level, sand falling at each level's gravity, and space holding no blocks
 * and saving no chunks. A sixth test checks that water still spreads in the overworld. One static
 * server and one static player serve every test. Each test begins with a teleport, but blocks
 * placed by earlier tests stay in the world.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;

import org.garleria.space.util.accessor.FakeChunkAccess;
import org.garleria.space.util.classes.CelestialWorld;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TravelTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        Path pack = world.resolve("datapacks/test/data/test/space_world");
        Files.createDirectories(pack);
        // moons.json adds two planets: low, with gravity 3.7, which the sand test uses, and dot,
        // with radius 0 and height 320, which the non-finite teleport test uses.
        Files.writeString(pack.resolve("moons.json"), """
                {"world": "test:moons", "bodies": [
                  {"type": "planet", "name": "low", "position": [0, 0, 0], "radius": 1e6, "surface": "test:a.png",
                   "world": {"id": "test:low", "height": 320, "gravity": 3.7}},
                  {"type": "planet", "name": "dot", "position": [1e9, 0, 0], "radius": 0, "surface": "test:a.png",
                   "world": {"id": "test:dot", "height": 320, "gravity": 1}}]}""");
        server = Main.start(world);
        player = server.m_6846_().m_11314_().get(0);
        // This pause is set once for all tests and undone in stop. The tests compute expected
        // space positions before a tick and compare them after it.
        server.runCommand("space physical orbit pause true");
    }

    @AfterAll
    static void stop() {
        server.runCommand("space physical orbit pause false");
        server.stop();
    }

    static ServerLevel level(String id) {
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(id)));
    }

    static String dimension() {
        return player.m_9236_().m_46472_().m_135782_().toString();
    }

    @Test
    void climbingAbovePlanetHeightLeavesForSpace() {
        server.runCommand("tp space:terra 1000 300 2000");
        // This tick runs at y 300, before the climb, so only the tick after the move to 330 can
        // send the player to space.
        server.runCommand("tick 1");
        server.runCommand("tp ~ 330 ~");
        CelestialWorld terra = CelestialWorld.getCelestialWorldServer(level("space:terra"));
        SpaceWorld space = SpaceWorld.getSpaceWorldServer("space:solar_system");
        // Built from the same world point the player was moved to, then turned into the space
        // dimension's coordinates.
        Vector3d expected = space.convertSpaceVectorToMinecraftSpaceVector(terra.getSpacePosFromWorldPos(new Vector3d(1000, 330, 2000), 1));
        server.runCommand("tick 1");
        assertEquals("space:solar_system", dimension());
        assertEquals(expected.x, player.m_20185_(), 1e-3);
        assertEquals(expected.y - player.m_20192_(), player.m_20186_(), 1e-3);
        server.runCommand("tick 1");
        assertEquals("space:solar_system", dimension());
    }

    @Test
    void comingWithinThePlanetLandsNoLowerThanItsSurface() {
        server.runCommand("tp space:terra 0 64 0");
        // The tp to terra makes this setblock act there; this stone at y 249 is the surface the
        // landing must stop on.
        server.runCommand("setblock 3000 249 -500 minecraft:stone");
        server.runCommand("tp space:solar_system 0 0 0");
        CelestialWorld terra = CelestialWorld.getCelestialWorldServer(level("space:terra"));
        SpaceWorld space = SpaceWorld.getSpaceWorldServer("space:solar_system");
        Vector3d above = space.convertSpaceVectorToMinecraftSpaceVector(terra.getSpacePosFromWorldPos(new Vector3d(3000, 2200, -500), 1));
        Vector3d target = space.convertSpaceVectorToMinecraftSpaceVector(terra.getSpacePosFromWorldPos(new Vector3d(3000, 200, -500), 1));
        // The player comes down towards the planet: first above it, then within its Karman line.
        server.runCommand("tp " + above.x + " " + (above.y - player.m_20192_()) + " " + above.z);
        server.runCommand("tick 1");
        assertEquals("space:solar_system", dimension());
        server.runCommand("tp " + target.x + " " + (target.y - player.m_20192_()) + " " + target.z);
        server.runCommand("tick 1");
        assertEquals("space:terra", dimension());
        assertEquals(3000, player.m_20185_(), 1e-2);
        assertEquals(-500, player.m_20189_(), 1e-2);
        // The stone fills y 249 to 250, so the player ends on its top at 250 and not at the
        // target's y 200.
        assertEquals(250, player.m_20186_(), 1e-9);
    }

    @Test
    void teleportToAPointThatIsNotFiniteIsSkipped() {
        // The climb from 300 to 400 passes dot's height of 320, yet the player must stay in
        // test:dot.
        server.runCommand("tp test:dot 0 300 0");
        server.runCommand("tick 1");
        server.runCommand("tp ~ 400 ~");
        server.runCommand("tick 1");
        assertEquals("test:dot", dimension());
    }

    @Test
    void sandFallsWithTheGravityOfItsLevel() {
        // Vanilla falling blocks add 0.04 downward, move, then keep 0.98 of their speed, so one
        // tick gives 0.0392.
        assertEquals(0.04 * 0.98, firstFallSpeed("minecraft:overworld"), 1e-9);
        // 245 is 9.8 / 0.04, so a gravity of 3.7 gives 3.7 / 245, about 0.0151, and about 0.0148
        // after the 0.98 drag.
        assertEquals(3.7 / 245 * 0.98, firstFallSpeed("test:low"), 1e-9);
        server.runCommand("tp minecraft:overworld 0.5 64 0.5");
        server.runCommand("setblock 5 60 5 minecraft:stone");
        server.runCommand("setblock 5 70 5 minecraft:sand");
        // Sand starting at y 70 must come to rest at y 61 on the stone; 60 ticks leave ample time
        // at vanilla gravity.
        server.runCommand("tick 60");
        assertTrue(server.runCommand("data get block 5 61 5").contains("minecraft:sand"));
    }

    static double firstFallSpeed(String dimension) {
        server.runCommand("tp " + dimension + " 0.5 64 0.5");
        server.runCommand("setblock 8 70 8 minecraft:sand");
        server.runCommand("tick 2");
        Level level = player.m_9236_();
        // made and moved once in the same tick
        FallingBlockEntity falling = (FallingBlockEntity) level.entities().stream().filter(e -> e instanceof FallingBlockEntity).findFirst().orElseThrow();
        double speed = -falling.m_20184_().f_82480_;
        // Every entity is passed to m_146870_ and all but the player are dropped from the list, so
        // the next call's search finds only the sand that call places.
        level.entities().forEach(Entity::m_146870_);
        level.entities().removeIf(e -> e != player);
        return speed;
    }

    @Test
    void spaceOutsideTheShipAreaIsEmptyAndNeverSaved() {
        server.runCommand("tp space:solar_system 100 100 100");
        assertEquals("Could not set the block", server.runCommand("setblock 101 100 100 minecraft:stone"));
        assertTrue(server.runCommand("data get block 101 100 100").contains("minecraft:air"));
        server.runCommand("tick 1");
        FakeChunkAccess chunk = assertInstanceOf(FakeChunkAccess.class, level("space:solar_system").m_46745_(new BlockPos(100, 100, 100)));
        assertTrue(chunk.getPlayers().contains(player));
        server.runCommand("save");
        // The path follows the level id space:solar_system under the world folder; saving must
        // create nothing there.
        assertTrue(Files.notExists(world.resolve("dimensions/space/solar_system/chunks")));
    }

    @Test
    void waterSpreadsInTheOverworld() {
        server.runCommand("tp minecraft:overworld 20.5 64 20.5");
        server.runCommand("setblock 20 64 20 minecraft:stone");
        server.runCommand("setblock 20 65 20 minecraft:water");
        server.runCommand("tick 10");
        // The source stands on stone at y 64, so it spreads sideways. Water beside a source has
        // level 1, and 10 ticks exceed vanilla water's 5-tick spread delay.
        assertTrue(server.runCommand("data get block 21 65 20").contains("minecraft:water[level=1]"));
    }
}

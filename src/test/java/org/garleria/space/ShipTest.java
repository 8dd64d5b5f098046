/*
 * Tests the Valkyrien Skies integration on one server, reusing its first player for teleports and
 * positions. Ships come from assemble, which builds a single-block ship from a placed stone and
 * returns the live ShipObject by id. Several tests set ship fields directly (velocity, transform,
 * loaded) to stage a state, then advance game time with "tick". In the space world the tests work
 * near z 12,600,000, spread along x so their ships and blocks stay apart.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.garleria.space.compat.CompatMods;
import org.garleria.space.compat.valkyrienskies.ShipAPI;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Aircraft;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;
import org.valkyrienskies.core.impl.game.ships.ShipObject;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;

class ShipTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    /**
     * The first player of the freshly started server, kept for every test.
     */
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        server = Main.start(world);
        player = server.m_6846_().m_11314_().get(0);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static ShipObject assemble(String dimension, int x, int y, int z) {
        server.runCommand("tp " + dimension + " " + x + " " + (y + 5) + " " + z);
        server.runCommand("setblock " + x + " " + y + " " + z + " minecraft:stone");
        String out = server.runCommand("ship assemble " + x + " " + y + " " + z + " " + x + " " + y + " " + z);
        // The third space-separated word of the assemble output is taken as the ship id; if it is
        // not a number, Long.parseLong throws.
        long id = Long.parseLong(out.split(" ")[2]);
        // Throws NoSuchElementException if no ship in the ship world has that id.
        return VsiServerShipWorld.of(server).ships().stream().filter(s -> s.getId() == id).findFirst().orElseThrow();
    }

    @Test
    void aShipInSpaceIsABodyWithoutDragPulledTowardsTheNearestBody() throws Exception {
        assertTrue(CompatMods.VS.isLoaded());
        ShipObject ship = assemble("space:solar_system", 300, 100, 12_600_000);
        // Waits up to 20 ticks, with a 30 ms pause after each, until the ship has any velocity.
        for (int i = 0; i < 20 && ship.getVelocity().length() == 0; i++) {
            server.runCommand("tick 1");
            Thread.sleep(30);
        }
        SpaceWorld space = SpaceWorld.getSpaceWorldServer("space:solar_system");
        // The ship must be registered as an Aircraft body under "VS-" followed by its id.
        assertInstanceOf(Aircraft.class, space.getCelestialBody("VS-" + ship.getId()));
        assertFalse(ship.isDragEnabled());
        Vector3d toSun = new Vector3d(ship.getTransform().getPositionInWorld()).negate().normalize();
        // The test takes the sun to be at the world origin, so the negated, normalized ship
        // position points to it and the velocity must lie within about 8° of that line.
        assertTrue(new Vector3d(ship.getVelocity()).normalize().dot(toSun) > 0.99, ship.getVelocity().toString());
    }

    @Test
    void aRisingShipLaunchesOnceUntilItComesBackBelowHeight() {
        ShipObject ship = assemble("space:terra", 20, 60, 20);
        server.runCommand("tick 1");
        // One tick is 0.05 s, so 9.8 × 0.05 × 0.99 = 0.4851 downward.
        assertEquals(-9.8 * 0.05 * 0.99, ship.getVelocity().y(), 1e-9);
        ship.velocity.set(0, 300, 0);
        // Ticks up to 30 times while the ship still claims the terra dimension.
        for (int i = 0; i < 30 && ship.getChunkClaimDimension().endsWith("terra"); i++) server.runCommand("tick 1");
        assertEquals("minecraft:dimension:space:solar_system", ship.getChunkClaimDimension());
        assertTrue(ship.getAttachment(ShipAPI.ShipLandingAttachment.class).in_space);
        Vector3d terra = SpaceWorld.getSpaceWorldServer("space:solar_system").convertSpaceVectorToMinecraftSpaceVector(
                SpaceWorld.getSpaceWorldServer("space:solar_system").getCelestialBody("terra").getPos());
        Vector3d up = ship.getTransform().getShipToWorldRotation().transform(new Vector3d(0, 1, 0));
        // The ship's up axis must point away from terra, with terra's position first converted
        // into Minecraft space coordinates.
        assertEquals(1, up.dot(new Vector3d(ship.getTransform().getPositionInWorld()).sub(terra).normalize()), 1e-6);
        VsiServerShipWorld ships = VsiServerShipWorld.of(server);
        ships.teleportShip(ship, new ShipTeleportDataImpl(new Vector3d(20, 400, 20), new Quaterniond(), new Vector3d(0, 100, 0), new Vector3d(),
                "minecraft:dimension:space:terra", 1, ship.getTransform().getPositionInShip()));
        // Put high at y 400 with upward speed, the ship must stay in terra for these ticks and not
        // launch again.
        server.runCommand("tick 2");
        assertEquals("minecraft:dimension:space:terra", ship.getChunkClaimDimension());
        ships.teleportShip(ship, new ShipTeleportDataImpl(new Vector3d(20, 100, 20), new Quaterniond(), new Vector3d(0, 300, 0), new Vector3d(),
                "minecraft:dimension:space:terra", 1, ship.getTransform().getPositionInShip()));
        // Back at y 100 with 300 upward speed, the ship launches a second time.
        for (int i = 0; i < 30 && ship.getChunkClaimDimension().endsWith("terra"); i++) server.runCommand("tick 1");
        assertEquals("minecraft:dimension:space:solar_system", ship.getChunkClaimDimension());
    }

    @Test
    void aGroupTeleportTurnsTheAttachedShipsAndEntitiesAsTheMainShipTurns() {
        ShipObject main = assemble("space:solar_system", 1100, 100, 12_600_000);
        ShipObject other = assemble("space:solar_system", 1101, 100, 12_600_000);
        // The main ship is turned a quarter turn about Y by setting its transform directly before
        // the teleport.
        main.transform = new ShipTransform(main.getTransform().getPositionInWorld(), main.getTransform().getPositionInShip(), new Quaterniond().rotateY(Math.PI / 2), 1);
        server.runCommand("tp 1101.5 101.5 12600000.5");
        ShipAPI.SmoothTeleportShip(VsiServerShipWorld.of(server), main, new ShipTeleportDataImpl(new Vector3d(1500.5, 100.5, 12_600_000.5), new Quaterniond(),
                new Vector3d(), new Vector3d(), "minecraft:dimension:space:solar_system", 1, main.getTransform().getPositionInShip()));
        // The teleport sets identity rotation, undoing the quarter turn, so the other ship's
        // one-block offset east turns into one block south.
        assertEquals(0, other.getTransform().getPositionInWorld().distance(1500.5, 100.5, 12_600_001.5), 1e-9);
        // The other ship's x axis must turn the same way, to +z.
        assertEquals(0, other.getTransform().getShipToWorldRotation().transform(new Vector3d(1, 0, 0)).distance(0, 0, 1), 1e-9);
        // The player standing on the ships must be carried and turned with them to the expected
        // point.
        assertEquals(0, player.m_20182_().m_82554_(new Vec3(1500.5, 102.5, 12_600_001.5)), 1e-9);
    }

    @Test
    void anUnloadedShipLeavesTheOtherShipsOfItsLevelHandled() {
        ShipObject planetFirst = assemble("space:terra", 40, 60, 40), planetNext = assemble("space:terra", 44, 60, 40);
        ShipObject spaceFirst = assemble("space:solar_system", 1300, 100, 12_600_000), spaceNext = assemble("space:solar_system", 1304, 100, 12_600_000);
        // The first ship of each level is marked unloaded for one tick and restored after.
        planetFirst.loaded = spaceFirst.loaded = false;
        server.runCommand("tick 1");
        planetFirst.loaded = spaceFirst.loaded = true;
        // Ships after an unloaded one in the same level must still be handled: the terra ship gets
        // a landing attachment and the space ship has drag off.
        assertNotNull(planetNext.getAttachment(ShipAPI.ShipLandingAttachment.class));
        assertFalse(spaceNext.isDragEnabled());
    }

    @Test
    void blocksStayPutInTheShipArea() {
        server.runCommand("tp space:solar_system 500 100 12600000");
        server.runCommand("setblock 500 99 12600000 minecraft:stone");
        server.runCommand("setblock 500 105 12600000 minecraft:sand");
        server.runCommand("setblock 502 100 12600000 minecraft:stone");
        server.runCommand("setblock 502 101 12600000 minecraft:water");
        server.runCommand("tick 20");
        // After 20 ticks the sand at y 105 must still be in place, and the water at 502 101 must
        // not spread to 503 101.
        assertTrue(server.runCommand("data get block 500 105 12600000").contains("minecraft:sand"));
        assertTrue(server.runCommand("data get block 503 101 12600000").contains("minecraft:air"));
    }

    @Test
    void aFreeRotatingPlayerStandingOnAShipMovesWithIt() {
        ShipObject ship = assemble("space:solar_system", 900, 100, 12_600_000);
        // The player stands two blocks south of the ship, not on it.
        server.runCommand("tp 900.5 101 12600002.5");
        server.runCommand("ship push " + ship.getId() + " 20 0 0");
        server.runCommand("tick 5");
        // The push must not drag a player who is not on the ship.
        assertEquals(900.5, player.m_20185_(), 1e-9);
        Vector3dc at = ship.getTransform().getPositionInWorld();
        // Standing 0.5 above the ship's centre puts the player on it.
        server.runCommand("tp " + at.x() + " " + (at.y() + 0.5) + " " + at.z());
        server.runCommand("tick 5");
        at = ship.getTransform().getPositionInWorld();
        assertTrue(at.x() > 910);
        // After the ship moves past x 910, the player must keep the same offset from its centre,
        // within 1e-6.
        assertEquals(0, player.m_20182_().m_82554_(new Vec3(at.x(), at.y() + 0.5, at.z())), 1e-6);
    }

    @Test
    void aBlockBesideAFreeRotatingPlayerDampsItsMotion() {
        server.runCommand("tp space:solar_system 700.7 100 12600000.5");
        server.runCommand("setblock 701 100 12600000 minecraft:stone");
        server.runCommand("tick 1");
        player.m_20334_(0, 0, 0.5);
        server.runCommand("tick 1");
        // With stone beside the player, one tick leaves 0.5 × 0.91 × 0.9 = 0.4095 of the z motion.
        assertEquals(0.5 * 0.91 * 0.9, player.m_20184_().f_82481_, 1e-9);
        server.runCommand("tp 720.5 100 12600000.5");
        server.runCommand("tick 1");
        player.m_20334_(0, 0, 0.5);
        server.runCommand("tick 1");
        // At x 720.5 no block is near, so only 0.91 applies: 0.455.
        assertEquals(0.5 * 0.91, player.m_20184_().f_82481_, 1e-9);
        // The motion is set back to zero so later ticks do not move the shared player.
        player.m_20334_(0, 0, 0);
    }
}

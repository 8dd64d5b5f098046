/*
 * Drives one shared client and its in-process server through chat commands, then checks what was
 * drawn by reading the text record that frame() returns after each frame. Every test uses the same
 * static client, world folder and game state, so most of them teleport first and several put back
 * what they move or switch. Orbits stay paused, so a body stays wherever a command places it. The
 * drift test carries @Order(1), and JUnit runs the unordered methods after it. Some checks read
 * static render state, mod accessors or a GL buffer directly instead of the record.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexBuffer;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

import org.garleria.space.client.render.SpaceRenderMainline;
import org.garleria.space.config.SpaceModClientConfig;
import org.garleria.space.config.SpaceModCommonConfig;
import org.garleria.space.util.accessor.DynamicStructureLevelAccessor;
import org.garleria.space.util.accessor.SpaceEntityAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.garleria.space.util.classes.CelestialBody;
import org.garleria.space.util.classes.SpaceWorld;
import org.garleria.space.util.classes.celestial_body.Planet;
import org.garleria.space.util.helper.DynamicStructure;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL31;

/** The client start: a window under Xvfb, the server in the same process, and the console's record of the frame. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClientTest extends ClientTestBase {
    @TempDir
    static Path world;

    /**
     * The data pack is written into the world folder before start(world) is called, so its files
     * are on disk when the client and server come up with that folder.
     */
    @BeforeAll
    static void startClient() throws Exception {
        Path pack = world.resolve("datapacks/test/data/test/space_world");
        Files.createDirectories(pack);
        Files.writeString(pack.resolve("deep.json"), """
                {"world": "test:deep", "sky_box": "test:stars.png", "bodies": [
                  {"type": "black_hole", "name": "hole", "position": [0, 0, 1e9], "radius": 1e4, "mass": 1e31},
                  {"type": "meteoroid", "name": "rock", "position": [0, 0, 1e5], "radius": 100}]}""");
        // start pauses the orbits right after the client comes up, so each body stays where a
        // teleport command leaves it until a test moves it again.
        start(world);
    }

    /** First, as an entity takes its drift once, when it first comes into a space world. */
    @Test
    @Order(1)
    void theClientsBodiesAndDriftFollowTheServer() {
        // This is the only method with an order, so it runs before the others and is the test that
        // brings the player into a space world first. The client copy of the solar system must
        // hold three bodies, each with the server's radius.
        SpaceWorld server = SpaceWorld.getSpaceWorldServer("space:solar_system");
        SpaceWorld local = SpaceWorld.getSpaceWorldClient("space:solar_system");
        assertEquals(3, local.getAllCelestialBody().size());
        for (CelestialBody body : local.getAllCelestialBody()) assertEquals(server.getCelestialBody(body.getName()).getRadius(), body.getRadius());
        client.runCommand("tp space:solar_system 149620000 0 0");
        client.runCommand("space physical orbit teleport anulus 5000 0 0");
        client.runCommand("tick 1");
        // The tick and the frame come before the comparison, giving the client the moved position.
        // The 5000 given to the command must show up as an x of 5.0005e6, within 1.
        frame();
        assertEquals(server.getCelestialBody("anulus").getPos(), local.getCelestialBody("anulus").getPos());
        assertEquals(5.0005e6, local.getCelestialBody("anulus").getPos().x, 1);
        // Anulus is moved far off before the speed is read. The speed must still be non-zero and
        // must match between the server player and the entity at client.minecraft.f_91074_.
        client.runCommand("space physical orbit teleport anulus -1430000000 0 0");
        client.runCommand("tick 1");
        var speed = ((SpaceEntityAccessor) client.serverPlayer).space$getSyncSpeed();
        assertNotEquals(0, speed.length());
        assertEquals(speed, ((SpaceEntityAccessor) client.minecraft.f_91074_).space$getSyncSpeed());
    }

    @Test
    void theSkyDrawsTheVisibleBodiesWithUniformsFromTheirPlaces() {
        client.runCommand("tp minecraft:overworld 0 100 0");
        client.runCommand("tick 1");
        // The overworld frame is the control: its record may hold no text containing space:.
        String overworld = frame();
        assertFalse(overworld.contains("space:"), overworld);

        client.runCommand("tp test:deep 0 0 0");
        client.runCommand("tick 1");
        String deep = frame();
        // In test:deep from the pack, the record must show the black hole pass with 4 and a
        // meteoroid pass. It must also show MeteoroidIndex = 0, for the pack's only meteoroid.
        for (String shader : new String[]{"black_hole_render: 4", "meteoroid_render_", "MeteoroidIndex = 0"}) assertTrue(deep.contains(shader), shader);

        client.runCommand("tp space:solar_system 0 100 0");
        client.runCommand("tick 1");
        String space = frame();
        // The vertex counts are matched as text, so any change to how much a pass draws fails
        // here.
        for (String shader : new String[]{"sky_box_render: 24", "star_render: 4", "planet_render: 512", "planet_ring_render", "planet_cloud_render",
                "buffer_switch"}) {
            assertTrue(space.contains(shader), shader + " in\n" + space);
        }
        client.runCommand("space physical orbit teleport terra 1000 100 0");
        client.runCommand("tick 1");
        String moved = frame();
        // The moved terra must give a PlanetRealPos starting 1.001E+6 in the next frame, and the
        // earlier record must not have it, so the value comes from the move.
        assertTrue(moved.contains("PlanetRealPos = ( 1.001E+6"), moved);
        assertFalse(space.contains("PlanetRealPos = ( 1.001E+6"));
        // With orbits paused, terra would otherwise stay at 1000 100 0 for every later test.
        client.runCommand("space physical orbit teleport terra 149600000 0 0");

        client.runCommand("tp space:terra 0 100 0");
        client.runCommand("tick 1");
        // From inside space:terra the planet pass draws 56448 vertices, against 512 from the solar
        // system.
        assertTrue(frame().contains("planet_render: 56448 vertices"));
    }

    @Test
    void aPlanetDrawsNoCloudsOrRingOnceTheirTexturesAreTakenAway() {
        client.runCommand("tp space:solar_system 0 100 0");
        client.runCommand("tick 1");
        String before = frame();
        assertTrue(before.contains("planet_cloud_render") && before.contains("planet_ring_render"));
        SpaceWorld local = SpaceWorld.getSpaceWorldClient("space:solar_system");
        Planet terra = (Planet) local.getCelestialBody("terra"), anulus = (Planet) local.getCelestialBody("anulus");
        ResourceLocation cloud = terra.getPlanetCloud(), ring = anulus.getPlanetRing();
        terra.setPlanetCloud(null);
        anulus.setPlanetRing(null);
        String after = frame();
        // The textures are put back before the assertion, so a failing check does not leave the
        // shared client world with a bare terra and anulus.
        terra.setPlanetCloud(cloud);
        anulus.setPlanetRing(ring);
        assertFalse(after.contains("planet_cloud_render") || after.contains("planet_ring_render"), after);
    }

    @Test
    void dynamicStructuresAreDrawnBlockByBlockWhereTheyStand() {
        client.runCommand("tp minecraft:overworld 0 100 0");
        client.runCommand("look 0 0");
        client.runCommand("tick 1");
        frame();
        // The centre is set 4 blocks along z from the camera's eye position, which is read after a
        // frame and with look 0 0 fixing the facing.
        Vec3 eye = client.minecraft.f_91063_.m_109153_().m_90583_();
        Vector3d center = new Vector3d(eye.f_82479_, eye.f_82480_, eye.f_82481_ + 4);
        DynamicStructureLevelAccessor local = (DynamicStructureLevelAccessor) client.minecraft.f_91073_;
        DynamicStructure structure = null;
        // Two equal structures are added, each with blocks at 1 1 1 and -2 -2 -2. The expected
        // count of 2 for each drawn line below comes from these two structures.
        for (int i = 0; i < 2; i++) {
            structure = new DynamicStructure(center, new Quaterniond(), 4);
            structure.setBlock(1, 1, 1, Blocks.f_50069_.m_49966_());
            structure.setBlock(-2, -2, -2, Blocks.f_49990_.m_49966_());
            local.space$addNewDynamicStructure(structure);
        }
        // A copy loaded from the last structure's saved array must save the same array, which
        // checks a round trip of the block data.
        DynamicStructure copy = new DynamicStructure(center, new Quaterniond(), 4);
        copy.loadBlockFromArray(structure.saveBlockToArray());
        assertArrayEquals(structure.saveBlockToArray(), copy.saveBlockToArray());
        frame();
        String record = frame();
        // The structures are cleared before the assertions, so a failure does not leave them to be
        // drawn in later tests.
        local.space$clearDynamicStructure();
        assertEquals(2, ClientScreensTest.lines(record, "rendertype_cutout: 24 vertices centred at -1.500, 1.500, -5.500").size(), record);
        assertEquals(2, ClientScreensTest.lines(record, "rendertype_translucent: 24 vertices centred at 1.500, -1.500, -2.500").size());
        // Drawing must leave the structure's centre and rotation as the constructor was given
        // them.
        assertEquals(center, structure.center);
        assertEquals(new Quaterniond(), structure.rotate);
    }

    @Test
    void exposureFollowsTheStarsAndTheSwitchesChangeWhatIsDrawn() {
        client.runCommand("tp space:solar_system 149620000 0 0");
        client.runCommand("tick 1");
        frame();
        client.runCommand("tick 1");
        // Exposure is read only after a frame and one more tick at each place. It is 2.5 at x
        // 149620000, and 1.0 at 149580000, which is 40000 nearer to 0.
        assertEquals(2.5, SpaceModClientConfig.Exposure.get());
        client.runCommand("tp 149580000 0 0");
        client.runCommand("tick 1");
        String lit = frame();
        client.runCommand("tick 1");
        assertEquals(1.0, SpaceModClientConfig.Exposure.get());

        // The lit frame must hold all three effects first, so their absence afterward follows from
        // the config commands.
        for (String effect : new String[]{"black_hole_gravitational_lens", "star_bloom", "planet_atmosphere"}) assertTrue(lit.contains(effect), effect);
        client.runCommand("config Render.BlackHole.black_hole false");
        client.runCommand("config Render.Star.star_bloom false");
        client.runCommand("config Render.Planet.planet_atmosphere false");
        client.runCommand("config CelestialBody.celestial_body_perception_enhancement true");
        String off = frame();
        for (String effect : new String[]{"black_hole_gravitational_lens", "star_bloom", "planet_atmosphere"}) assertFalse(off.contains(effect), effect);
        // Turning perception enhancement on must change the PlanetRenderRadiusZoom line of the
        // record.
        assertNotEquals(zoom(lit), zoom(off));
        client.runCommand("config CelestialBody.celestial_body_perception_enhancement false");
    }

    @Test
    void theBodiesBufferKeepsEachPlanetInItsSlot() {
        client.runCommand("tp space:solar_system 149620000 0 0");
        client.runCommand("space physical orbit teleport anulus 149700000 0 0");
        client.runCommand("tick 1");
        frame();
        // The frame ran with anulus near the player. Anulus then goes back to where the first test
        // left it, and no frame runs before the buffer is read.
        client.runCommand("space physical orbit teleport anulus -1430000000 0 0");
        // Native order matches how GL copies the bytes. The read asks for all 8192 bytes that
        // remain in this new buffer.
        ByteBuffer data = ByteBuffer.allocateDirect(8192).order(ByteOrder.nativeOrder());
        // Whatever buffer sits at indexed uniform binding 1 is bound to the general target so that
        // it can be read from offset 0. The bind back to 0 afterward clears only the general
        // target, not the indexed binding.
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, GL30.glGetIntegeri(GL31.GL_UNIFORM_BUFFER_BINDING, 1));
        GL15.glGetBufferSubData(GL31.GL_UNIFORM_BUFFER, 0, data);
        GL15.glBindBuffer(GL31.GL_UNIFORM_BUFFER, 0);
        // Each Planet's expected value is G times mass over radius squared, cast to float so that
        // it compares exactly with the stored floats.
        List<Float> gravity = SpaceWorld.getSpaceWorldClient("space:solar_system").getAllCelestialBody().stream().filter(body -> body instanceof Planet)
                .map(body -> (float) (SpaceModCommonConfig.Gravitation_GRAVITATIONAL_CONSTANT.get() * body.getMass() / (body.getRadius() * body.getRadius()))).toList();
        // The int at byte 1040 must be 2. The floats at 1056 + 96 * i + 12, that is 1068 and 1164,
        // must each be one of those values, in either order.
        assertEquals(2, data.getInt(1040));
        for (int i = 0; i < 2; i++) assertTrue(gravity.contains(data.getFloat(1056 + 96 * i + 12)), gravity + " " + data.getFloat(1056 + 96 * i + 12));
    }

    @Test
    void theSkyDarkensAtNightWhereTheSkyIsNotReplaced() throws ReflectiveOperationException {
        // gameTime is set through reflection right after each tick, since a tick moves it on. It
        // is set on whichever object client.minecraft.f_91073_ holds at that moment, so it is set
        // again after the teleport.
        Field time = Level.class.getDeclaredField("gameTime");
        time.setAccessible(true);
        client.runCommand("tp minecraft:overworld 0 100 0");
        client.runCommand("tick 1");
        time.setLong(client.minecraft.f_91073_, 12000);
        assertEquals(1, client.minecraft.f_91073_.getSkyDarken(0));
        client.runCommand("tp space:terra 0 100 0");
        client.runCommand("config Render.skybox_replacement false");
        client.runCommand("tick 1");
        time.setLong(client.minecraft.f_91073_, 12000);
        // With skybox replacement off, space:terra darkens as the overworld does: 1 at partial
        // ticks 0 and 0.5. The config is switched back before the assertion.
        List<Float> terra = List.of(client.minecraft.f_91073_.getSkyDarken(0), client.minecraft.f_91073_.getSkyDarken(0.5F));
        client.runCommand("config Render.skybox_replacement true");
        assertEquals(List.of(1F, 1F), terra);
        frame();
        // With replacement on, darkness follows the static camera state. With SpaceRotate at
        // identity, a camera at y -1e9 gives 0 and one at y 1e9 gives 1.
        SpaceRenderMainline.CameraPos.set(0, -1e9, 0);
        SpaceRenderMainline.SpaceRotate.identity();
        assertEquals(0, client.minecraft.f_91073_.getSkyDarken(0));
        SpaceRenderMainline.CameraPos.set(0, 1e9, 0);
        assertEquals(1, client.minecraft.f_91073_.getSkyDarken(0));
    }

    @Test
    void theCameraBacksOffUntilItsCubeIsInView() {
        // An identity view with a JOML perspective looks along negative z, so the second box, at z
        // 7 to 8, lies behind the point at z 4.5. Both boxes must test as visible once
        // offsetToFullyIncludeCameraCube(8) has run.
        Frustum frustum = new Frustum(new Matrix4f(), new Matrix4f().setPerspective((float) Math.toRadians(70), 16F / 9, 0.05F, 1000));
        frustum.m_113002_(4.5, 68.5, 4.5);
        frustum.offsetToFullyIncludeCameraCube(8);
        assertTrue(frustum.m_113029_(new AABB(0, 68, 4, 1, 69, 5)));
        assertTrue(frustum.m_113029_(new AABB(7, 64, 7, 8, 65, 8)));
    }

    @Test
    void aFixedSizePostTargetWithoutScaleKeepsItsSize() throws Exception {
        // The chain is built from the test pack's fixed_target.json with null for its first two
        // arguments. After m_110025_ with 640 by 360, the target named fixed must still report 64
        // and 32.
        PostChain chain = new PostChain(null, null, client.minecraft.m_91385_(), new ResourceLocation("test", "shaders/post/fixed_target.json"));
        chain.m_110025_(640, 360);
        assertEquals(List.of(64, 32), List.of(chain.m_110036_("fixed").f_83915_, chain.m_110036_("fixed").f_83916_));
    }

    /**
     * Returns the record's text from PlanetRenderRadiusZoom = to the end of that line. If that
     * text is missing, at is -1. If no newline follows it, the end is -1. Either way substring
     * throws, and the calling test fails.
     */
    static String zoom(String record) {
        int at = record.indexOf("PlanetRenderRadiusZoom = ");
        return record.substring(at, record.indexOf('\n', at));
    }

    @Test
    void aFreeRotatingPlayersCameraTurnsWithItsBody() {
        client.runCommand("tp space:solar_system 0 100 0");
        client.runCommand("tick 1");
        ((SpacePlayerAccessor) client.serverPlayer).spaceFR$setBodyRotation(new Quaternionf().rotateZ((float) Math.toRadians(30)));
        // The rotation set on the server player reaches the client after a teleport and a tick.
        // The client's frame must then show roll 30.00, the 30 degrees about z.
        client.runCommand("tp 0 101 0");
        client.runCommand("tick 1");
        assertTrue(frame().contains("roll 30.00"));
        ((SpacePlayerAccessor) client.serverPlayer).spaceFR$setBodyRotation(new Quaternionf());

        client.runCommand("tp minecraft:overworld 0 100 0");
        client.runCommand("tick 1");
        frame();
        // Scoping is set on the client field and held for 20 ticks. m_109141_ must then give 70 *
        // 0.0005, that is 0.035, within 1e-3.
        client.minecraft.f_91074_.scoping = true;
        client.runCommand("tick 20");
        double fov = client.minecraft.f_91063_.m_109141_(client.minecraft.f_91063_.m_109153_(), 1, true);
        assertEquals(70 * 0.0005, fov, 1e-3);
        client.minecraft.f_91074_.scoping = false;
    }

    @Test
    void aPlayerLeavingAPlanetStartsInSpaceAtTheServersPlace() {
        client.runCommand("tp space:terra 0 300 0");
        client.runCommand("tick 1");
        // Moving from y 300 to 330 in space:terra, the player must end the next tick in
        // space:solar_system.
        client.runCommand("tp ~ 330 ~");
        Consumer<Packet<?>> receiver = client.serverPlayer.connection.packetReceiver;
        // For that one tick, outgoing ClientboundPlayerPositionPacket messages are dropped and all
        // others pass. The client's place in the new level therefore cannot come from such a
        // packet. The old receiver is restored right after.
        client.serverPlayer.connection.packetReceiver = packet -> {
            if (!(packet instanceof ClientboundPlayerPositionPacket)) receiver.accept(packet);
        };
        client.runCommand("tick 1");
        client.serverPlayer.connection.packetReceiver = receiver;
        assertEquals("space:solar_system", client.minecraft.f_91073_.m_46472_().m_135782_().toString());
        // The client's position must lie within 2 of the server player's, as measured by m_82554_.
        assertTrue(client.minecraft.f_91074_.m_20182_().m_82554_(client.serverPlayer.m_20182_()) < 2, client.minecraft.f_91074_.m_20182_().toString());
        client.runCommand("tp 0 100 0");
    }

    @Test
    void aLaunchedShipIsDrawnFromItsChunksAtTheNewPlace() {
        client.runCommand("tp space:terra 20 312 20");
        client.runCommand("setblock 20 310 20 minecraft:stone");
        // The single stone block becomes a ship. The third space-separated word of the command's
        // reply is taken as its id.
        String ship = client.runCommand("ship assemble 20 310 20 20 310 20").split(" ")[2];
        client.runCommand("tick 1");
        // Before the push no 24-vertex unshaded draw appears, so the one seen after the push comes
        // from the ship in space.
        assertFalse(frame().contains("no shader: 24 vertices"));
        client.runCommand("ship push " + ship + " 0 100 0");
        client.runCommand("tick 3");
        assertTrue(client.runCommand("ship info " + ship).contains("space:solar_system"));
        assertTrue(frame().contains("no shader: 24 vertices"));
        // The counters are read once the ship is drawn in space. One more frame must leave both
        // unchanged, so drawing it again opens no vertex buffer and allocates no bytes.
        int buffers = VertexBuffer.open;
        long bytes = BufferBuilder.allocated;
        assertTrue(frame().contains("no shader: 24 vertices"));
        assertEquals(buffers, VertexBuffer.open);
        assertEquals(bytes, BufferBuilder.allocated);
    }

    @Test
    void cableArmsShowForEachLayerAndATurnedScreenFacesTheSidesItIsAskedFor() {
        client.runCommand("tp minecraft:overworld 60 70 60");
        // Each connect array holds six flags, in Direction.values() order, where index 4 is west
        // and 5 is east. As the expected lines show, the sixth flag gives connect_east and the
        // fifth gives connect_west.
        client.runCommand("setblock 60 63 60 space:cable{fluid:1b,fluid_connect:[B;0B,0B,0B,0B,0B,1B]}");
        client.runCommand("setblock 62 63 60 space:cable{energy:1b,energy_connect:[B;0B,0B,0B,0B,0B,1B],data:1b,data_connect:[B;0B,0B,0B,0B,1B,0B]}");
        client.runCommand("setblock 65 64 60 space:screen[axis=x]");
        client.runCommand("tick 1");
        String record = frame();
        // A fluid-only cable gives 12 quads. The cable with energy and data layers gives 24, with
        // both cores listed before the arms.
        assertTrue(record.contains("at 60,63,60: 12 quads, space:block/machine/cable/fluid/core, space:block/machine/cable/fluid/connect_east"), record);
        assertTrue(record.contains("at 62,63,60: 24 quads, space:block/machine/cable/energy/core, space:block/machine/cable/data/core, "
                + "space:block/machine/cable/energy/connect_east, space:block/machine/cable/data/connect_west"), record);
        BlockPos pos = new BlockPos(65, 64, 60);
        BlockState screen = client.minecraft.f_91073_.m_8055_(pos);
        ModelData data = client.minecraft.f_91073_.m_7702_(pos).getModelData();
        for (Direction side : Direction.values()) {
            // Every quad returned for a side must face that side. Its centre along the side's axis
            // must be 1 when the sum of m_122429_, m_122430_ and m_122431_ is positive, and 0
            // otherwise, within 1e-5.
            for (BakedQuad quad : client.minecraft.m_91289_().m_110910_(screen).getQuads(screen, side, RandomSource.m_216327_(), data, null)) {
                assertEquals(side, quad.m_111306_());
                assertEquals(side.m_122429_() + side.m_122430_() + side.m_122431_() > 0 ? 1 : 0, quad.center()[side.m_122434_().ordinal()], 1e-5, side.toString());
            }
        }
    }
}

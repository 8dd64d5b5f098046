/*
 * Starts one dedicated server with orbits paused and places its first player beside terra in the
 * solar system. The tests then cover when free rotation is on and how a body's drift moves and
 * syncs the player. They also cover how a jump and the water checks follow the turned body, and
 * that movement packets carry the rotation through a write and a read. The tests share that player
 * and the packets it has sent since the start. Each test that sets a body rotation sets it back to
 * identity before it ends.
 */
package org.garleria.space;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.garleria.space.network.SpaceNetworkHandler;
import org.garleria.space.network.other.SyncSpaceEntitySpeed;
import org.garleria.space.util.MathUtil;
import org.garleria.space.util.accessor.EntityRotationPacketAccessor;
import org.garleria.space.util.accessor.SpaceEntityAccessor;
import org.garleria.space.util.accessor.SpacePlayerAccessor;
import org.garleria.space.util.classes.SpaceWorld;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreeRotationTest {
    @TempDir
    static Path world;
    static MinecraftServer server;
    static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        server = Main.start(world);
        player = server.m_6846_().m_11314_().get(0);
        server.runCommand("space physical orbit pause true");
        // The player's first visit to space is beside terra, whose speed the drift takes once.
        SpaceWorld space = SpaceWorld.getSpaceWorldServer("space:solar_system");
        // Terra's space position is converted to level coordinates so that the teleport can put
        // the player 7000 above it.
        Vector3d terra = space.convertSpaceVectorToMinecraftSpaceVector(space.getCelestialBody("terra").getPos());
        server.runCommand("tp space:solar_system " + terra.x + " " + (terra.y + 7000) + " " + terra.z);
        // Sent packets are cleared before the tick, so the later search for a speed sync finds one
        // sent from here on.
        player.connection.sent.clear();
        server.runCommand("tick 1");
    }

    @AfterAll
    static void stop() {
        server.runCommand("space physical orbit pause false");
        server.stop();
    }

    static boolean freeRotating() {
        return ((SpacePlayerAccessor) player).spaceFR$isFreeRotating();
    }

    @Test
    void onlyAPlayerInASpaceWorldRotatesFreely() {
        server.runCommand("tp minecraft:overworld 0.5 64 0.5");
        assertFalse(freeRotating());
        server.runCommand("tp space:terra 0 64 0");
        assertFalse(freeRotating());
        server.runCommand("tp space:solar_system 0 64 0");
        // Of these three levels only space:solar_system turns free rotation on. The saved entity
        // data must show it as free_rotating:1b.
        assertTrue(freeRotating());
        assertTrue(server.runCommand("data get entity @p").contains("SpaceFreeRotation:{free_rotating:1b"));
    }

    @Test
    void aPlayerNearABodyDriftsWithItsSpeed() {
        SpaceWorld space = SpaceWorld.getSpaceWorldServer("space:solar_system");
        // A tick is 0.05 of a second, so terra's speed in level units times 0.05 is the drift per
        // tick. Ten ticks must move z by ten times that.
        Vector3d perTick = space.convertSpaceVectorToMinecraftSpaceVector(space.getCelestialBody("terra").speed()).mul(0.05);
        server.runCommand("tp space:solar_system 0 64 0");
        Vec3 before = player.m_20182_();
        server.runCommand("tick 10");
        assertEquals(perTick.z * 10, player.m_20189_() - before.f_82481_, 1e-6);
        // The first speed sync since the clear is taken. Only its encoded length is compared with
        // a fresh message, and the value itself is checked through the player's accessor.
        SyncSpaceEntitySpeed sync = (SyncSpaceEntitySpeed) player.connection.sent.stream()
                .map(s -> SpaceNetworkHandler.INSTANCE.decode(s.bytes())).filter(m -> m instanceof SyncSpaceEntitySpeed).findFirst().orElseThrow();
        assertEquals(SpaceNetworkHandler.INSTANCE.encode(new SyncSpaceEntitySpeed(perTick)).length, SpaceNetworkHandler.INSTANCE.encode(sync).length);
        assertTrue(((SpaceEntityAccessor) player).space$getSyncSpeed().distance(perTick) < 1e-9);
    }

    @Test
    void aJumpPushesAlongTheBodysUp() {
        server.runCommand("tp space:solar_system 0 64 0");
        ((SpacePlayerAccessor) player).spaceFR$setBodyRotation(new Quaternionf().rotateX((float) Math.PI / 2));
        // A 90 degree turn about x takes up 0 1 0 to 0 0 1. The jump's 0.42 must therefore land on
        // z, while the 0.1 set on x stays and y stays 0.
        player.m_20334_(0.1, 0, 0);
        player.jumpFromGround();
        Vec3 motion = player.m_20184_();
        assertEquals(0.1, motion.f_82479_, 1e-6);
        assertEquals(0, motion.f_82480_, 1e-6);
        assertEquals(0.42, motion.f_82481_, 1e-6);
        ((SpacePlayerAccessor) player).spaceFR$setBodyRotation(new Quaternionf());
        player.m_20334_(0, 0, 0);
    }

    @Test
    void waterTestsAskTheBodyParts() {
        SpacePlayerAccessor parts = (SpacePlayerAccessor) player;
        server.runCommand("tp minecraft:overworld 40.5 64 40.5");
        server.runCommand("tick 1");
        assertFalse(player.isInWater());
        server.runCommand("setblock 40 64 40 minecraft:water");
        server.runCommand("tick 1");
        // With water in the feet block, the feet part must report water.
        assertTrue(parts.spaceFR$getFeetPart().isInWater());
        // A second, dry player's parts leave this player's tests alone.
        ServerPlayer other = new ServerPlayer(server, server.m_129783_(), "Other", 0);
        // A second player out of the water must test dry, while the first must still test wet
        // under all three checks. This shows that one player's parts do not leak into another's
        // tests.
        assertFalse(other.isInWater());
        assertTrue(player.isInWater() && player.isInWaterOrBubble() && player.isInWaterRainOrBubble());
        server.runCommand("setblock 40 64 40 minecraft:air");
        server.runCommand("tp space:solar_system 0 64 0");
        ((SpacePlayerAccessor) player).spaceFR$setBodyRotation(new Quaternionf().rotateZ((float) Math.PI / 2));
        server.runCommand("tick 1");
        // A quarter turn about z takes down from 0 -1 0 to 1 0 0. Down's x must therefore be 1,
        // and the feet part must sit more than 1 block along +x from the player.
        Vec3 down = ((SpacePlayerAccessor) player).spaceFR$getDownVector();
        assertEquals(1, down.f_82479_, 1e-6);
        assertTrue(parts.spaceFR$getFeetPart().m_20185_() > player.m_20185_() + 1);
        ((SpacePlayerAccessor) player).spaceFR$setBodyRotation(new Quaternionf());
    }

    @Test
    void movementPacketsCarryTheRotation() {
        Quaternionf rotation = new Quaternionf().rotateXYZ(0.3F, -1.1F, 2.0F);
        ServerboundMovePlayerPacket.PosRot out = new ServerboundMovePlayerPacket.PosRot(1, 2, 3, 40, 50, false);
        ((EntityRotationPacketAccessor) out).spaceFR$rotation().set(rotation);
        ((EntityRotationPacketAccessor) out).spaceFR$setHeadPitch(12.5F);
        ((EntityRotationPacketAccessor) out).spaceFR$setHeadYaw(-33F);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        out.write(buf);
        EntityRotationPacketAccessor in = (EntityRotationPacketAccessor) ServerboundMovePlayerPacket.PosRot.read(buf);
        assertTrue(in.spaceFR$rotation().equals(rotation, 1e-6F));
        assertEquals(12.5F, in.spaceFR$getHeadPitch());
        assertEquals(-33F, in.spaceFR$getHeadYaw());
        // Zero readable bytes after the read shows the reader takes exactly what the writer put,
        // added rotation and head angles included.
        assertEquals(0, buf.readableBytes());
        // The now empty buffer is reused for the entity turn packet, whose rotation must also
        // survive the round trip within 1e-6.
        ClientboundMoveEntityPacket.Rot turn = new ClientboundMoveEntityPacket.Rot(7, (byte) 1, (byte) 2, true);
        ((EntityRotationPacketAccessor) turn).spaceFR$rotation().set(rotation);
        turn.write(buf);
        assertTrue(((EntityRotationPacketAccessor) ClientboundMoveEntityPacket.Rot.read(buf)).spaceFR$rotation().equals(rotation, 1e-6F));
    }

    @Test
    void anOrientedBoxHasItsCornersAtItsEdges() {
        // From an axis-aligned box with identity rotation, corner 0 is the minimum 0 0 0 and
        // corner 7 is the maximum 2 4 6.
        List<Vector3d> corners = MathUtil.OBB.fromAABB(new AABB(0, 0, 0, 2, 4, 6), new Quaterniond()).getCorners();
        assertEquals(new Vector3d(0, 0, 0), corners.get(0));
        assertEquals(new Vector3d(2, 4, 6), corners.get(7));
    }
}

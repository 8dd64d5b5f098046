// Stand-in for Valkyrien Skies' server ship world: the server's ships, each dimension's gravity, ship assembly and
// teleport, and a physics step after each level tick that moves the ships of that level and drags entities with them.
package org.valkyrienskies.core.internal.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.LoadedShip;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;
import org.valkyrienskies.core.impl.game.ships.ShipObject;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.mod.common.util.EntityDragger;

public class VsiServerShipWorld {
    private static final Map<MinecraftServer, VsiServerShipWorld> WORLDS = new WeakHashMap<>();
    /** Shipyards sit in the block rows beyond this z, one every 4096 blocks along x. */
    public static final int SHIPYARD_Z = 12_500_000;
    private final MinecraftServer server;
    private final List<ShipObject> ships = new ArrayList<>();
    private final Map<String, Vector3dc> gravity = new HashMap<>();
    private long nextId = 1;

    private VsiServerShipWorld(MinecraftServer server) {
        this.server = server;
        MinecraftForge.EVENT_BUS.register(this);
    }

    public static synchronized VsiServerShipWorld of(MinecraftServer server) {
        return WORLDS.computeIfAbsent(server, VsiServerShipWorld::new);
    }

    public static String dimensionId(ServerLevel level) {
        return "minecraft:dimension:" + level.m_46472_().m_135782_();
    }

    public List<LoadedShip> getLoadedShips() {
        return new ArrayList<>(ships);
    }

    public List<ShipObject> ships() {
        return ships;
    }

    public void updateDimension(String dimension, Vector3dc gravity, double seaLevel, double minY) {
        this.gravity.put(dimension, new Vector3d(gravity));
    }

    /** Moves the blocks in the box into a new shipyard of the same level and makes a ship of them where they were. */
    public ShipObject assemble(ServerLevel level, BlockPos from, BlockPos to) {
        long id = nextId++;
        BlockPos min = new BlockPos(Math.min(from.m_123341_(), to.m_123341_()), Math.min(from.m_123342_(), to.m_123342_()), Math.min(from.m_123343_(), to.m_123343_()));
        BlockPos max = new BlockPos(Math.max(from.m_123341_(), to.m_123341_()), Math.max(from.m_123342_(), to.m_123342_()), Math.max(from.m_123343_(), to.m_123343_()));
        BlockPos offset = new BlockPos((int) id * 4096 - min.m_123341_(), 0, SHIPYARD_Z - min.m_123343_());
        int blocks = move(level, level, min, max, offset);
        if (blocks == 0) return null;
        Vector3d center = new Vector3d((min.m_123341_() + max.m_123341_() + 1) / 2.0, (min.m_123342_() + max.m_123342_() + 1) / 2.0, (min.m_123343_() + max.m_123343_() + 1) / 2.0);
        Vector3d inShip = new Vector3d(center).add(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
        AABBd shipyard = new AABBd(min.m_123341_() + offset.m_123341_(), min.m_123342_(), min.m_123343_() + offset.m_123343_(),
                max.m_123341_() + offset.m_123341_(), max.m_123342_(), max.m_123343_() + offset.m_123343_());
        ShipObject ship = new ShipObject(id, dimensionId(level), new ShipTransform(center, inShip, new Quaterniond(), 1), shipyard, blocks * 1000.0);
        ships.add(ship);
        return ship;
    }

    /** Moves the non-air blocks of a box, with their block entities' data, from one level to another; returns how many moved. */
    private static int move(ServerLevel from, ServerLevel to, BlockPos min, BlockPos max, BlockPos offset) {
        int moved = 0;
        for (BlockPos pos : BlockPos.m_121990_(min, max)) {
            BlockState state = from.m_8055_(pos);
            if (state.m_60795_()) continue;
            BlockEntity blockEntity = from.m_7702_(pos);
            CompoundTag data = blockEntity == null ? null : blockEntity.m_187480_();
            BlockPos target = pos.m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_());
            from.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            to.m_7731_(target, state, 2);
            if (data != null && to.m_7702_(target) != null) to.m_7702_(target).m_142466_(data);
            moved++;
        }
        return moved;
    }

    /** Sends a ship to the new dimension and pose; its blocks move to the same shipyard in that dimension's level. */
    public void teleportShip(LoadedServerShip loadedShip, ShipTeleportDataImpl data) {
        ShipObject ship = (ShipObject) loadedShip;
        if (data.getNewDimension() != null && !data.getNewDimension().equals(ship.dimension)) {
            ServerLevel from = level(ship.dimension), to = level(data.getNewDimension());
            if (from == null || to == null) return;
            BlockPos min = BlockPos.m_274561_(ship.shipyard.minX, ship.shipyard.minY, ship.shipyard.minZ);
            move(from, to, min, BlockPos.m_274561_(ship.shipyard.maxX, ship.shipyard.maxY, ship.shipyard.maxZ), BlockPos.f_121853_);
            ship.dimension = data.getNewDimension();
        }
        ship.velocity.set(data.getNewVel());
        ship.omega.set(data.getNewOmega());
        ship.transform = ship.prevTransform = new ShipTransform(data.getNewPos(), ship.transform.getPositionInShip(), data.getNewRot(), data.getNewScale());
    }

    public ServerLevel level(String dimension) {
        String[] parts = dimension.split(":");
        return server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(parts[2], parts[3])));
    }

    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level) || level.m_7654_() != server) return;
        String dimension = dimensionId(level);
        for (ShipObject ship : ships) {
            // This stub moves each ship by one fixed 0.05-second step per level tick, on the
            // server thread; Valkyrien Skies runs its ship physics on a separate thread, in
            // smaller steps.
            if (ship.dimension.equals(dimension)) ship.physicsStep(0.05, gravity.getOrDefault(dimension, new Vector3d(0, -10, 0)));
        }
        EntityDragger.INSTANCE.dragEntitiesWithShips(new ArrayList<>(level.entities()));
    }
}

// Stand-in for Valkyrien Skies' VSGameUtilsKt: the server's ship world, and the loaded ship whose chunk claim holds a
// position.
package org.valkyrienskies.mod.common;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.game.ships.ShipObject;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;

public class VSGameUtilsKt {
    public static VsiServerShipWorld getShipObjectWorld(ServerLevel level) {
        return VsiServerShipWorld.of(level.m_7654_());
    }

    /** The ships of the game; the client shares the server's, both being in this process. */
    public static QueryableShipData<Ship> getAllShips(Level level) {
        MinecraftServer server = level.m_7654_() != null ? level.m_7654_() : ServerLifecycleHooks.getCurrentServer();
        return new QueryableShipData<>(server == null ? List.of() : VsiServerShipWorld.of(server).ships());
    }

    public static LoadedServerShip getLoadedShipManagingPos(ServerLevel level, Vector3dc pos) {
        return managing(level, pos.x(), pos.y(), pos.z(), VsiServerShipWorld.dimensionId(level));
    }

    /**
     * With no server in this process this gives null, unlike Valkyrien Skies, which looks the
     * position up among the client's own ships.
     */
    public static ClientShip getShipObjectManagingPos(ClientLevel level, BlockPos pos) {
        return ServerLifecycleHooks.getCurrentServer() == null ? null
                : managing(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), "minecraft:dimension:" + level.m_46472_().m_135782_());
    }

    /** The loaded ship whose chunk claim, the chunks its shipyard spans, holds the position. */
    private static ShipObject managing(Level level, double x, double y, double z, String dimension) {
        int chunkX = (int) Math.floor(x) >> 4, chunkZ = (int) Math.floor(z) >> 4;
        for (ShipObject ship : VsiServerShipWorld.of(ServerLifecycleHooks.getCurrentServer()).ships()) {
            AABBd yard = ship.shipyard;
            if (ship.loaded && ship.dimension.equals(dimension) && ((int) yard.minX >> 4) <= chunkX && chunkX <= ((int) yard.maxX >> 4)
                    && ((int) yard.minZ >> 4) <= chunkZ && chunkZ <= ((int) yard.maxZ >> 4)) return ship;
        }
        return null;
    }
}

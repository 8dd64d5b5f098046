// Stand-in for Valkyrien Skies' VSGameUtilsKt: the server's ship world, and the ship whose shipyard holds a position.
package org.valkyrienskies.mod.common;

import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Vector3dc;
import org.joml.primitives.AABBd;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.game.ships.ShipObject;
import org.valkyrienskies.core.internal.world.VsiServerShipWorld;

public class VSGameUtilsKt {
    public static VsiServerShipWorld getShipObjectWorld(ServerLevel level) {
        return VsiServerShipWorld.of(level.m_7654_());
    }

    public static List<Ship> getAllShips(Level level) {
        return level.m_7654_() == null ? List.of() : List.copyOf(VsiServerShipWorld.of(level.m_7654_()).ships());
    }

    public static LoadedServerShip getLoadedShipManagingPos(ServerLevel level, Vector3dc pos) {
        return managing(level, pos.x(), pos.y(), pos.z(), VsiServerShipWorld.dimensionId(level));
    }

    public static ClientShip getShipObjectManagingPos(ClientLevel level, BlockPos pos) {
        return ServerLifecycleHooks.getCurrentServer() == null ? null
                : managing(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), "minecraft:dimension:" + level.m_46472_().m_135782_());
    }

    private static ShipObject managing(Level level, double x, double y, double z, String dimension) {
        for (ShipObject ship : VsiServerShipWorld.of(ServerLifecycleHooks.getCurrentServer()).ships()) {
            AABBd yard = ship.shipyard;
            if (ship.dimension.equals(dimension) && yard.minX <= Math.floor(x) && Math.floor(x) <= yard.maxX && yard.minY <= Math.floor(y)
                    && Math.floor(y) <= yard.maxY && yard.minZ <= Math.floor(z) && Math.floor(z) <= yard.maxZ) return ship;
        }
        return null;
    }
}

// Stand-in for Valkyrien Skies' VSGameUtilsKt: finds the ship whose chunks hold a position.
package org.valkyrienskies.mod.common;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

import org.valkyrienskies.core.api.ships.ClientShip;

public class VSGameUtilsKt {
    public static ClientShip getShipObjectManagingPos(ClientLevel level, BlockPos pos) {
        return null;
    }
}

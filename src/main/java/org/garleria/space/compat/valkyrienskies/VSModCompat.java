/*
 * Hooks the mod into Valkyrien Skies by registering the tick handler and both ship attachment
 * types.
 */
package org.garleria.space.compat.valkyrienskies;

import net.minecraftforge.common.MinecraftForge;

import org.garleria.space.compat.valkyrienskies.force_applier.ForceInducedShips;
import org.valkyrienskies.mod.common.ValkyrienSkiesMod;

public class VSModCompat {
    // Register ValkyrienSkies Mod Compat
    public static void register() {
        // An instance is registered because onWorldTick is not static.
        MinecraftForge.EVENT_BUS.register(new ShipManger());
        ValkyrienSkiesMod.getApi().registerAttachment(ForceInducedShips.class);
        ValkyrienSkiesMod.getApi().registerAttachment(ShipAPI.ShipLandingAttachment.class);
    }
}

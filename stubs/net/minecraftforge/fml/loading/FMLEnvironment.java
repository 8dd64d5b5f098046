// Stand-in for Forge's FMLEnvironment: the side the game runs as.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Starts as the dedicated server and may be reassigned; Forge's field is final and set by the
     * loader at launch.
     */
    public static Dist dist = Dist.DEDICATED_SERVER;
}

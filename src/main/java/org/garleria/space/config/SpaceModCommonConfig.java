/*
 * Builds the common Forge config spec in a static block. It has a Core section with the
 * orbit-physics tick time (default 50.0) and a Gravitation section with the gravitational constant
 * (default 6.676e-11).
 */
package org.garleria.space.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Common Forge config, read on both sides; built the same way as SpaceModClientConfig.
 */
public class SpaceModCommonConfig {

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.Builder MAIN = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.ConfigValue<Double> Core_TICK_TIME;
    public static final ForgeConfigSpec.ConfigValue<Double> Gravitation_GRAVITATIONAL_CONSTANT;

    static {
        // Each push is closed by a pop before the next section starts, so the keys land as
        // Core.tick_time and Gravitation.gravitational_constant.
        MAIN.push("Core");
        Core_TICK_TIME = MAIN
            .comment("""
                轨道物理计算的基础步长，指令 speed 以它为倍数。
                Base time step of the orbit physics; the speed command scales it.""")
            .define("tick_time", 50.0D);
        MAIN.pop();
        MAIN.push("Gravitation");
        Gravitation_GRAVITATIONAL_CONSTANT = MAIN
            .comment("""
                引力常数。
                Gravitational constant.""")
            .define("gravitational_constant", 6.676e-11D);
        MAIN.pop();
        // SPEC is built only after every value is defined, so a value added after this line would
        // not be part of the spec.
        SPEC = MAIN.build();
    }

}

/*
 * Declares the client-side Forge config spec for the space mod's rendering options. A static
 * initializer drives the one shared builder MAIN. For each value it pushes a section, defines the
 * value with a bilingual comment and a default, and pops the section. It then builds SPEC, so
 * every ConfigValue field belongs to that spec. Sections nest as CelestialBody, then Render, which
 * holds Star, Planet and BlackHole.
 */
package org.garleria.space.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class SpaceModClientConfig {

    public static final ForgeConfigSpec SPEC;
    /**
     * MAIN is initialized before the static block because field initializers and static blocks run
     * in textual order; declared after the block, MAIN would still be null there.
     */
    public static final ForgeConfigSpec.Builder MAIN = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.ConfigValue<Boolean> CelestialBodyPerceptionEnhancement;
    public static final ForgeConfigSpec.ConfigValue<Double> Exposure;
    public static final ForgeConfigSpec.ConfigValue<Boolean> SkyboxReplacement;
    public static final ForgeConfigSpec.ConfigValue<Boolean> StarBloom;
    public static final ForgeConfigSpec.ConfigValue<Double> StarBloomSize;
    public static final ForgeConfigSpec.ConfigValue<Integer> StarScatterCount;
    public static final ForgeConfigSpec.ConfigValue<Boolean> PlanetAtmosphere;
    public static final ForgeConfigSpec.ConfigValue<Integer> PlanetAtmosphereStepCount;
    public static final ForgeConfigSpec.ConfigValue<Boolean> BlackHole;
    public static final ForgeConfigSpec.ConfigValue<Double> BlackHoleLightSpeed;
    public static final ForgeConfigSpec.ConfigValue<Double> BlackHoleGravitationalConstant;

    static {
        // Each push adds a path segment, so this key is stored as
        // CelestialBody.celestial_body_perception_enhancement.
        MAIN.push("CelestialBody");
        CelestialBodyPerceptionEnhancement = MAIN
            .comment("""
                是否启用行星感知增强，该效果为对过远的星球进行非线性放大。
                Whether to enable planetary perception enhancement, which nonlinearly magnifies distant planets.""")
            .define("celestial_body_perception_enhancement", false);
        MAIN.pop();
        // Render stays open until the final pop, so later sections nest under it, for example
        // Render.Star.star_bloom.
        MAIN.push("Render");
        SkyboxReplacement = MAIN
            .comment("""
                是否替换星球表面天空盒。
                Replace the skybox on the planet's surface.""")
            .define("skybox_replacement", true);
        Exposure = MAIN
            .comment("""
                曝光。
                Exposure.""")
            .define("exposure", 1.0D);
        MAIN.push("Star");
        StarBloom = MAIN
            .comment("""
                是否启用恒星泛光。
                Whether to enable star bloom.""")
            .define("star_bloom", true);
        StarBloomSize = MAIN
            .comment("""
                恒星泛光范围。
                Whether to enable star bloom.""")
            .define("star_bloom_size", 1.0D);
        // No range is given, so any integer passes validation, and the same holds for the other
        // numeric entries; only the value's type is checked against the default.
        StarScatterCount = MAIN
            .comment("""
                镜头散射光线条数。
                Number of lens flare streaks.""")
            .define("star_scatter_count", 16);
        MAIN.pop();
        MAIN.push("Planet");
        PlanetAtmosphere = MAIN
            .comment("""
                是否启用行星大气层绘制。
                Enable planetary atmosphere rendering.""")
            .define("planet_atmosphere", true);
        PlanetAtmosphereStepCount = MAIN
            .comment("""
                大气积分步数。
                Atmospheric integration steps.""")
            .define("planet_atmosphere_step_count", 20);
        MAIN.pop();
        MAIN.push("BlackHole");
        BlackHole = MAIN
            .comment("""
                是否启用黑洞引力透镜。
                Enable black hole gravitational lensing.""")
            .define("black_hole", true);
        BlackHoleLightSpeed = MAIN
            .comment("""
                黑洞引力透镜光速。
                Black hole gravitational lensing speed of light.""")
            .define("black_hole_light_speed", 2.99792458e8D);
        BlackHoleGravitationalConstant = MAIN
            .comment("""
                黑洞引力透镜引力常数。
                Black hole gravitational lensing gravitational constant.""")
            .define("black_hole_gravitational_constant", 6.676e-11D);
        // The first pop closes BlackHole and the second closes Render; pushes and pops must
        // balance before build.
        MAIN.pop();
        MAIN.pop();
        // SPEC is built last so it includes every value defined above; a value defined after this
        // call would not belong to SPEC.
        SPEC = MAIN.build();
    }

}

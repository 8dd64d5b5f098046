// Stand-in for Forge's ModConfig: a mod's config of one type.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

public record ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER
    }
}

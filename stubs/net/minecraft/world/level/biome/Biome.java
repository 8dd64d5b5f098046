// Stand-in for Minecraft's Biome: the climate of a biome.
package net.minecraft.world.level.biome;

public record Biome(float temperature, boolean hasPrecipitation) {
}

// Stand-in for Minecraft's ModelPart: the root of a baked model layer, its texture size and how much its cubes swell.
package net.minecraft.client.model.geom;

public record ModelPart(String layer, float deformation, int textureWidth, int textureHeight) {
}

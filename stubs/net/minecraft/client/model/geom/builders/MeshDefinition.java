// Stand-in for Minecraft's MeshDefinition: a model's parts before baking; here the cubes' deformation and y offset.
package net.minecraft.client.model.geom.builders;

public record MeshDefinition(CubeDeformation deformation, float yOffset) {
}

// Stand-in for Minecraft's CubeDeformation: how far a model's cubes grow on each side.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float grow) {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0);
}

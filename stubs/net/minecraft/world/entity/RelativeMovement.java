// Stand-in for Minecraft's RelativeMovement: which values of a teleport are added to the current ones.
package net.minecraft.world.entity;

public enum RelativeMovement {
    X, Y, Z, Y_ROT, X_ROT
}

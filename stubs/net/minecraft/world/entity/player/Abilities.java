// Stand-in for Minecraft's Abilities: whether a player flies.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
}

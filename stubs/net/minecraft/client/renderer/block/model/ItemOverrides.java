// Stand-in for Minecraft's ItemOverrides: the model overrides of an item; only the empty set.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    public static final ItemOverrides f_111734_ = new ItemOverrides();
}

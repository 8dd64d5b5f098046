// Stand-in for Minecraft's ArmorMaterials.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER;

    @Override
    public String m_6082_() { return "leather"; }
}

// Stand-in for Minecraft's ArmorItem: an item worn in one armor slot.
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final Type type;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties);
        this.material = material;
        this.type = type;
    }


    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS
    }
}

/*
 * Declares a plain item type that adds nothing beyond the base item.
 */
package org.garleria.space.item.items;

import net.minecraft.world.item.Item;

public class LaserHeadItem extends Item {
    public LaserHeadItem(Properties pProperties) {
        super(pProperties);
    }
}

/*
 * Gives a minimum and a maximum TCE value as a double for any ItemStack.
 */
package org.garleria.space.util.accessor;

import net.minecraft.world.item.ItemStack;

public interface TCEAccessor {

    double space$minTCE(ItemStack itemStack);

    double space$maxTCE(ItemStack itemStack);
}

/*
 * Each enum constant owns one item TagKey in the "space" namespace, built once in its constructor
 * and returned by get(). This lets any constant be passed wherever a TagKey supplier is expected,
 * and is checks a stack against that key.
 */
package org.garleria.space.item;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

// Tag paths come from the constant names, with '$' replaced by '_' and lower-cased
public enum SpaceModItemTags implements Supplier<TagKey<Item>> {

    TCE$97$99,
    TCE$57$66,
    TCE$35$40;

    final TagKey<Item> key;

    /**
     * For example, TCE$97$99 yields the path tce_97_99, giving the tag space:tce_97_99.
     */
    SpaceModItemTags() {
        this.key = ItemTags.create(
                ResourceLocation.fromNamespaceAndPath("space", name().replace("$", "_").toLowerCase(Locale.ROOT)));
    }

    /**
     * Lets a constant supply its own path in place of its name, with the same replacement and
     * lower-casing.
     */
    SpaceModItemTags(String name) {
        this.key = ItemTags.create(
                ResourceLocation.fromNamespaceAndPath("space", name.replace("$", "_").toLowerCase(Locale.ROOT)));
    }

    @Override
    public TagKey<Item> get() {
        return key;
    }

    public boolean is(ItemStack stack) {
        return stack.m_204117_(key);
    }

}

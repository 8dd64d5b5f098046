// Stand-in for Minecraft's ItemTags with Forge's create.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    /**
     * Only these thirteen item tags are declared here, far fewer than Minecraft's ItemTags has.
     */
    public static final TagKey<Item> f_13160_ = create(new ResourceLocation("coals"));
    public static final TagKey<Item> f_13182_ = create(new ResourceLocation("logs"));
    public static final TagKey<Item> f_13168_ = create(new ResourceLocation("planks"));
    public static final TagKey<Item> f_13138_ = create(new ResourceLocation("wooden_slabs"));
    public static final TagKey<Item> f_13144_ = create(new ResourceLocation("wooden_stairs"));
    public static final TagKey<Item> f_13155_ = create(new ResourceLocation("wooden_fences"));
    public static final TagKey<Item> f_254662_ = create(new ResourceLocation("bamboo_blocks"));
    public static final TagKey<Item> f_13147_ = create(new ResourceLocation("wooden_trapdoors"));
    public static final TagKey<Item> f_13179_ = create(new ResourceLocation("wooden_pressure_plates"));
    public static final TagKey<Item> f_13139_ = create(new ResourceLocation("wooden_buttons"));
    public static final TagKey<Item> f_13171_ = create(new ResourceLocation("wool"));
    public static final TagKey<Item> f_13157_ = create(new ResourceLocation("saplings"));
    public static final TagKey<Item> f_244389_ = create(new ResourceLocation("hanging_signs"));

    public static TagKey<Item> create(ResourceLocation location) {
        return TagKey.create("item", location);
    }
}

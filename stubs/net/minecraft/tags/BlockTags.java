// Stand-in for Minecraft's BlockTags.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    /**
     * Only the fire tag exists here.
     */
    public static final TagKey<Block> f_13076_ = create(new ResourceLocation("fire"));

    public static TagKey<Block> create(ResourceLocation location) {
        return TagKey.create("block", location);
    }
}

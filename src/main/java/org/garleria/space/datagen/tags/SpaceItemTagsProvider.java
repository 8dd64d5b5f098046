/*
 * Item tag data generator for the "space" namespace that fills three item tags from
 * SpaceModItemTags. The constructor hands the block tag lookup future to the superclass. m_6577_
 * then builds each tag by calling m_206424_ on its key, chaining m_206428_ to include vanilla
 * ItemTags and m_255179_ or m_255245_ to add vanilla Items.
 */
package org.garleria.space.datagen.tags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.garleria.space.item.SpaceModItemTags;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpaceItemTagsProvider extends ItemTagsProvider {

    public SpaceItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, lookupProvider, blockTags, "space", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.@NotNull Provider pProvider) {
        m_206424_(SpaceModItemTags.TCE$97$99.get()).m_255179_(
                Items.f_42448_,
                Items.f_42585_
        );
        // This tag takes one vanilla item tag plus a single item.
        m_206424_(SpaceModItemTags.TCE$57$66.get()).m_206428_(ItemTags.f_13160_).m_255245_(
                Items.f_42200_
        );
        // The largest tag: twelve vanilla ItemTags are included, one per m_206428_ call, and two
        // items are added at the end of the chain.
        m_206424_(SpaceModItemTags.TCE$35$40.get()).m_206428_(ItemTags.f_13182_)
                .m_206428_(ItemTags.f_13168_)
                .m_206428_(ItemTags.f_13138_)
                .m_206428_(ItemTags.f_13144_)
                .m_206428_(ItemTags.f_13155_)
                .m_206428_(ItemTags.f_254662_)
                .m_206428_(ItemTags.f_13147_)
                .m_206428_(ItemTags.f_13179_)
                .m_206428_(ItemTags.f_13139_)
                .m_206428_(ItemTags.f_13171_)
                .m_206428_(ItemTags.f_13157_)
                .m_206428_(ItemTags.f_244389_)
                .m_255179_(Items.f_42398_, Items.f_42340_);
    }
}

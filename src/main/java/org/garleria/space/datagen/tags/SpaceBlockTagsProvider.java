/*
 * Block tag data generator under the "space" namespace; its tag-building method m_6577_ has an
 * empty body, so a generation run adds no block tag entries from this class.
 */
package org.garleria.space.datagen.tags;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.BlockTagsProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpaceBlockTagsProvider extends BlockTagsProvider {

    public SpaceBlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,@Nullable ExistingFileHelper existingFileHelper) {
        // "space" is passed as the mod id that owns generated tags; the ExistingFileHelper may be
        // null, as its annotation allows.
        super(output, lookupProvider, "space", existingFileHelper);
    }

    @Override
    protected void m_6577_(HolderLookup.@NotNull Provider pProvider) {

    }
}

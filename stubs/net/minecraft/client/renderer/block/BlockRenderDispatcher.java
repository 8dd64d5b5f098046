// Stand-in for Minecraft's BlockRenderDispatcher: finds the baked model of a block state (by the block's id and the
// state's variant) and hands models to the model renderer.
package net.minecraft.client.renderer.block;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BakedModel m_110910_(BlockState state) {
        return Minecraft.m_91087_().m_91304_().getModel(m_110895_(state));
    }

    /** The model id of a block state: the block's id with its properties as name=value, sorted by name. */
    public static ModelResourceLocation m_110895_(BlockState state) {
        return new ModelResourceLocation(ForgeRegistries.BLOCKS.getKey(state.m_60734_()), state.variant());
    }

    public ModelBlockRenderer m_110937_() { return modelRenderer; }
}

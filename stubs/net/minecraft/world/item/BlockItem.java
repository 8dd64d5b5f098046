// Stand-in for Minecraft's BlockItem: places its block where the player clicks.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }


    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext placeContext = new BlockPlaceContext(context);
        Level level = placeContext.m_43725_();
        BlockPos pos = placeContext.m_8083_();
        if (!level.m_8055_(pos).m_247087_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(placeContext);
        // Unlike Minecraft, nothing keeps the block from being placed inside entities, no sound
        // plays and no block-entity data from the item is applied.
        if (state == null || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        ItemStack stack = context.m_43722_();
        block.m_6402_(level, pos, level.m_8055_(pos), context.m_43723_(), stack);
        if (context.m_43723_() == null || !context.m_43723_().m_7500_()) stack.m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}

package org.garleria.space.block.blocks.machine;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Shaft block, registered as "shaft"; strength and sound as the other machine blocks.
 */
public class ShaftBlock extends Block {
    public ShaftBlock() {
        // These properties are built once per ShaftBlock made, so every instance gets the same
        // chain.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5f, 5.0f)
                .m_60918_(SoundType.f_56742_)
                .m_60955_()
        );
    }
}

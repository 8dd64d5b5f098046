/*
 * A gravity-affected block built like the basaltic sand block, with the same numeric properties
 * but a different sound type constant.
 */
package org.garleria.space.block.blocks.nature;

import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class MartianDustBlock extends FallingBlock {
    public MartianDustBlock() {
        super(
                BlockBehaviour.Properties
                        .m_284310_().m_60913_(0.5f, 5f)
                        .m_60918_(SoundType.f_56742_).m_60955_()
        );
    }
}

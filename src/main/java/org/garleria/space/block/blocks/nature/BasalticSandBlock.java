/*
 * A gravity-affected block: as a FallingBlock it drops when nothing supports it, and its
 * no-argument constructor fixes every property, sound type included.
 */
package org.garleria.space.block.blocks.nature;

import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BasalticSandBlock extends FallingBlock {
    public BasalticSandBlock() {
        super(
                BlockBehaviour.Properties
                        .m_284310_().m_60913_(0.5f, 5f)
                        .m_60918_(SoundType.f_56747_).m_60955_()
        );
    }
}

/*
 * A gravity-affected block whose constructor passes exactly the same properties, sound type
 * included, as the basaltic sand block, so the two behave alike.
 */
package org.garleria.space.block.blocks.nature;

import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class SulfatePowderBlock extends FallingBlock {
    public SulfatePowderBlock() {
        super(
                BlockBehaviour.Properties
                        .m_284310_().m_60913_(0.5f, 5f)
                        .m_60918_(SoundType.f_56747_).m_60955_()
        );
    }
}

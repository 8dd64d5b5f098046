// Stand-in for Minecraft's Blocks: the few vanilla blocks the host registers.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/**
 * Only four blocks here; the game's Blocks holds every vanilla block.
 */
public class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_().m_60955_());
    public static final Block f_50069_ = new Block(BlockBehaviour.Properties.m_284310_());
    public static final Block f_49992_ = new FallingBlock(BlockBehaviour.Properties.m_284310_().m_60918_(SoundType.f_56746_));
    public static final Block f_49990_ = new LiquidBlock(Fluids.f_76193_, BlockBehaviour.Properties.m_284310_().m_60955_());
}

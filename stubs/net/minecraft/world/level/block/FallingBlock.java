// Stand-in for Minecraft's FallingBlock: a block that falls when the block below it is free.
package net.minecraft.world.level.block;

public class FallingBlock extends Block {
    public FallingBlock(Properties properties) {
        super(properties);
    }
}

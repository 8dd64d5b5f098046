// Stand-in for Minecraft's FallingBlockEntity: a block falling as an entity, set back as a block where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    public int f_31942_;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState blockState) {
        super(EntityType.f_20450_, level);
        this.blockState = blockState;
        m_7678_(x, y, z, 0, 0);
    }


    /** Takes the block out of the level and makes it fall. */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, state);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        ((net.minecraft.server.level.ServerLevel) level).m_7967_(entity);
        return entity;
    }

    @Override
    public void tick() {
        f_31942_++;
        m_20256_(m_20184_().add(0, -0.04, 0));
        m_6478_(MoverType.SELF, m_20184_());
        BlockPos pos = m_20183_();
        if (m_20096_()) {
            // A block that lands where it cannot be placed is simply discarded here, as is one
            // that times out or falls out of the world, unlike Minecraft, which drops it as an
            // item.
            if (m_9236_().m_8055_(pos).m_247087_()) m_9236_().m_7731_(pos, blockState, 3);
            m_146870_();
        } else if (m_20186_() < m_9236_().m_141937_() - 64 || f_31942_ > 600) {
            m_146870_();
        }
        m_20256_(m_20184_().m_82490_(0.98));
    }
}

// Stand-in for Minecraft's BlockPlaceContext: where a clicked block item goes, and which way the player looks.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.hit());
        BlockPos clicked = context.hit().m_82425_();
        // Only air or liquid is replaced in place here; Minecraft also replaces other replaceable
        // blocks such as tall grass.
        placePos = m_43725_().m_8055_(clicked).m_247087_() ? clicked : clicked.m_121945_(context.m_43719_());
    }

    @Override
    public BlockPos m_8083_() { return placePos; }

    /** The axis direction nearest to where the player looks. */
    public Direction m_7820_() {
        Player player = m_43723_();
        if (player == null) return Direction.NORTH;
        double yaw = Math.toRadians(player.m_146908_()), pitch = Math.toRadians(player.m_146909_());
        return Direction.m_122372_(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** The horizontal direction nearest to where the player looks. */
    public Direction m_8125_() {
        Player player = m_43723_();
        if (player == null) return Direction.NORTH;
        double yaw = Math.toRadians(player.m_146908_());
        return Direction.m_122372_(-Math.sin(yaw), 0, Math.cos(yaw));
    }
}

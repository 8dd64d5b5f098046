// Stand-in for Minecraft's shared block state properties.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final EnumProperty<Direction.Axis> f_61365_ = new EnumProperty<>("axis", List.of(Direction.Axis.values()));
    public static final DirectionProperty f_61372_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN));
    /**
     * Listed north, south, west, east; Minecraft's horizontal facing lists north, east, south,
     * west, so the order of the states differs.
     */
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing",
            List.of(Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST));
}

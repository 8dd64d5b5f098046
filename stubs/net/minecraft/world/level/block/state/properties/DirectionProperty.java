// Stand-in for Minecraft's DirectionProperty.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    DirectionProperty(String name, List<Direction> values) {
        super(name, values);
    }
}

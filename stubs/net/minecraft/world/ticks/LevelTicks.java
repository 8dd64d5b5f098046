// Stand-in for Minecraft's LevelTicks: runs the due scheduled ticks of the loaded chunks.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;

public class LevelTicks<T> {
    private final Supplier<List<TickContainerAccess<T>>> containers;

    public LevelTicks(Supplier<List<TickContainerAccess<T>>> containers) {
        this.containers = containers;
    }

    public void tick(long gameTime, int maxTicks, BiConsumer<BlockPos, T> ticker) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        for (TickContainerAccess<T> container : containers.get()) {
            if (container instanceof LevelChunkTicks<T> chunkTicks) {
                chunkTicks.ticks.removeIf(tick -> tick.triggerTick() <= gameTime && due.size() < maxTicks && due.add(tick));
            }
        }
        // Sorts by trigger time only, where Minecraft also orders by priority and by the order the
        // ticks were scheduled.
        due.sort(Comparator.comparingLong(ScheduledTick::triggerTick));
        due.forEach(tick -> ticker.accept(tick.pos(), tick.type()));
    }
}

// Stand-in for Minecraft's LevelChunkTicks: the scheduled ticks of one chunk.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.List;

public class LevelChunkTicks<T> implements TickContainerAccess<T> {
    final List<ScheduledTick<T>> ticks = new ArrayList<>();

    @Override
    public void schedule(ScheduledTick<T> tick) {
        if (ticks.stream().noneMatch(t -> t.pos().equals(tick.pos()) && t.type() == tick.type())) ticks.add(tick);
    }

    @Override
    public int m_183574_() {
        return ticks.size();
    }

    public List<ScheduledTick<T>> all() {
        return ticks;
    }
}

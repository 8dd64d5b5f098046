// Stand-in for Minecraft's TickContainerAccess: where a chunk keeps its scheduled ticks.
package net.minecraft.world.ticks;

public interface TickContainerAccess<T> {
    void schedule(ScheduledTick<T> tick);

    int m_183574_();
}

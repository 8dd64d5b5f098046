// Stand-in for Minecraft's BlackholeTickAccess: a tick container that keeps nothing.
package net.minecraft.world.ticks;

public class BlackholeTickAccess {
    public static <T> TickContainerAccess<T> m_193144_() {
        return new TickContainerAccess<>() {
            @Override
            public void schedule(ScheduledTick<T> tick) {
            }

            @Override
            public int m_183574_() {
                return 0;
            }
        };
    }
}

// Stand-in for Forge's Event: what an event bus hands to its listeners.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;

    /**
     * Always false: unlike Forge, nothing here can cancel an event.
     */
    public boolean isCanceled() { return canceled; }
}

// Stand-in for Forge's FMLConstructModEvent: posted on the mod bus once the mod is constructed.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class FMLConstructModEvent extends Event {
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        // The work runs at once on the calling thread; Forge queues it to run later on the main
        // thread.
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}

// Stand-in for the host (Forge 1.16.5): posted on each mod's bus after construction; work queued with
// enqueueWork runs on the main thread once the event has been dispatched.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModContainer;

public class FMLCommonSetupEvent extends Event {
    private final ModContainer container;
    private final List<Runnable> work = new ArrayList<>();

    public FMLCommonSetupEvent(ModContainer container) {
        this.container = container;
    }

    public ModContainer getContainer() {
        return container;
    }

    public synchronized CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    /** Runs (and clears) the queued work, in order; the loader calls this after dispatching. */
    public void runEnqueuedWork() {
        List<Runnable> queued;
        synchronized (this) {
            queued = new ArrayList<>(work);
            work.clear();
        }
        for (Runnable r : queued) {
            r.run();
        }
    }
}

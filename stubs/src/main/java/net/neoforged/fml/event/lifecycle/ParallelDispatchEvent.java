// Host stand-in, not the real ParallelDispatchEvent: a setup event whose enqueued work runs on the main
// thread after every listener has had the event.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public abstract class ParallelDispatchEvent extends net.neoforged.bus.api.Event implements net.neoforged.fml.event.IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public synchronized CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                done.complete(null);
            } catch (RuntimeException e) {
                done.completeExceptionally(e);
                throw e;
            }
        });
        return done;
    }

    /** Runs (and forgets) the enqueued work, in order; the loader calls it after posting. */
    public synchronized void runEnqueuedWork() {
        List<Runnable> todo = List.copyOf(work);
        work.clear();
        todo.forEach(Runnable::run);
    }
}

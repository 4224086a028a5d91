// Stand-in for the loader's ParallelDispatchEvent: a setup event whose enqueued work the loader
// runs on the main thread once every handler has seen the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable task) {
        CompletableFuture<Void> done = new CompletableFuture<>();
        work.add(() -> {
            task.run();
            done.complete(null);
        });
        return done;
    }

    /** Called by the loader after the event is posted. */
    public void runEnqueuedWork() {
        // A task that throws stops this loop and leaves its future and the later tasks unfinished,
        // whereas Forge completes that future exceptionally.
        for (Runnable r : work) r.run();
        work.clear();
    }
}

/*
 * Stand-in host glue (not a loader class): the enqueueWork queue of a lifecycle event, shared by Forge's and NeoForge
 * FML's ParallelDispatchEvent. Tasks wait until runWork (standin.Loaders calls it after every listener has run), then
 * run in order; each task's future completes when it has run, or completes exceptionally when it throws (the throw
 * goes on).
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class SetupWork {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueue(Runnable task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                task.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /** Runs the queued work, in order. */
    public void run() {
        for (Runnable r : work) r.run();
        work.clear();
    }
}

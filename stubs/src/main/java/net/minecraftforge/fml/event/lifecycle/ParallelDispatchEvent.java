/*
 * Stand-in for Forge's ParallelDispatchEvent: a mod-bus lifecycle event whose enqueueWork tasks run on the main
 * thread after every listener has run (standin.Loaders runs them; the queue is standin.SetupWork).
 */
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import standin.SetupWork;

public abstract class ParallelDispatchEvent extends Event {
    private final SetupWork work = new SetupWork();

    public CompletableFuture<Void> enqueueWork(Runnable task) { return work.enqueue(task); }

    /** Runs the queued work, in order. */
    public void runWork() { work.run(); }
}

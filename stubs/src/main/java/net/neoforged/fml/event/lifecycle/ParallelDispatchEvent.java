/*
 * Stand-in for NeoForge FML's ParallelDispatchEvent: a mod-bus lifecycle event whose enqueueWork tasks run on the
 * main thread after every listener has run (standin.Loaders runs them; the queue is standin.SetupWork).
 */
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import standin.SetupWork;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final SetupWork work = new SetupWork();

    public CompletableFuture<Void> enqueueWork(Runnable task) { return work.enqueue(task); }

    /** Runs the queued work, in order. */
    public void runWork() { work.run(); }
}

/*
 * Stand-in for Fabric API's net.fabricmc.fabric.api.event.Event: callbacks registered in order, called through one
 * invoker that the event's owner builds from the list of listeners.
 */
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invokerFactory;

    public Event(Function<List<T>, T> invokerFactory) {
        this.invokerFactory = invokerFactory;
    }

    public void register(T listener) {
        if (listener == null) throw new NullPointerException("Tried to register a null listener!");
        listeners.add(listener);
    }

    /** Calls every listener registered so far, in registration order. */
    public T invoker() {
        return invokerFactory.apply(List.copyOf(listeners));
    }
}

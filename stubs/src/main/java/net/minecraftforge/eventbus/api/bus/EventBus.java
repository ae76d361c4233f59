/*
 * Stand-in for Forge EventBus's net.minecraftforge.eventbus.api.bus.EventBus: the listeners of one event class in
 * one bus group, called by priority then in registration order. A canceled event skips listeners that do not
 * receive canceled events.
 */
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;

public final class EventBus<T> {
    private record Listener<T>(EventPriority priority, boolean receiveCanceled, Consumer<T> consumer) {}

    private final List<Listener<T>> listeners = new ArrayList<>();

    EventBus() {}

    public Consumer<T> addListener(Consumer<T> listener) {
        return addListener(EventPriority.NORMAL, false, listener);
    }

    public Consumer<T> addListener(EventPriority priority, boolean receiveCanceled, Consumer<T> listener) {
        listeners.add(new Listener<>(priority, receiveCanceled, listener));
        listeners.sort(Comparator.comparing(Listener::priority));
        return listener;
    }

    /** Calls the listeners; returns true when the event ended canceled. */
    public boolean post(T event) {
        for (Listener<T> l : List.copyOf(listeners)) {
            if (event instanceof Event e && e.isCanceled() && !l.receiveCanceled()) continue;
            l.consumer().accept(event);
        }
        return event instanceof Event e && e.isCanceled();
    }
}

/*
 * Stand-in for Forge EventBus's BusGroup: a set of event buses, one per event class. DEFAULT holds the game's
 * events (MinecraftForge's bus); each mod gets its own group (the mod bus).
 */
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup("default");

    private final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    private BusGroup(String name) {}

    public static BusGroup create(String name) { return new BusGroup(name); }

    @SuppressWarnings("unchecked")
    public <T> EventBus<T> bus(Class<T> eventType) {
        return (EventBus<T>) buses.computeIfAbsent(eventType, t -> new EventBus<>());
    }

    /** Posts to the bus of the event's own class. */
    @SuppressWarnings("unchecked")
    public <T> boolean post(T event) {
        return bus((Class<T>) event.getClass()).post(event);
    }
}

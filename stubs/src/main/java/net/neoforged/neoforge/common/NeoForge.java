/* Stand-in for NeoForge's NeoForge: EVENT_BUS, the game's event bus (the real net.neoforged:bus). */
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException("IModBusEvent events are not allowed on the common NeoForge bus! Use a mod bus instead.");
                }
            })
            .build();

    private NeoForge() {}
}

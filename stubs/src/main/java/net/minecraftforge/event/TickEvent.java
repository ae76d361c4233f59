/* Stand-in for Forge 1.20.1's TickEvent: the client tick, at START and END (game bus). */
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class TickEvent extends Event {
    public enum Phase { START, END }

    public final Phase phase;

    protected TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public static final EventBus<ClientTickEvent> BUS = BusGroup.DEFAULT.bus(ClientTickEvent.class);

        public ClientTickEvent(Phase phase) { super(phase); }
    }
}

/* Stand-in for Forge's AddReloadListenerEvent: the server (re)loads its data packs (game bus, at start and /reload). */
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class AddReloadListenerEvent extends Event {
    public static final EventBus<AddReloadListenerEvent> BUS = BusGroup.DEFAULT.bus(AddReloadListenerEvent.class);
}

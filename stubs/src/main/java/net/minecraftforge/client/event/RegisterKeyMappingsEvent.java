/* Stand-in for Forge's RegisterKeyMappingsEvent: mods add their key mappings to the game's (mod bus, client). */
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import standin.Loaders;

public class RegisterKeyMappingsEvent extends Event {
    public static EventBus<RegisterKeyMappingsEvent> getBus(BusGroup modBus) { return modBus.bus(RegisterKeyMappingsEvent.class); }

    public void register(KeyMapping key) { Loaders.keyMappings.add(key); }
}

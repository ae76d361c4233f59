/* Stand-in for Forge's FMLClientSetupEvent: client setup, after common setup, on a client only (mod bus). */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
    public static EventBus<FMLClientSetupEvent> getBus(BusGroup modBus) { return modBus.bus(FMLClientSetupEvent.class); }
}

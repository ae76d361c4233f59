/* Stand-in for Forge's FMLCommonSetupEvent: common setup, after the registries are filled (mod bus). */
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
    public static EventBus<FMLCommonSetupEvent> getBus(BusGroup modBus) { return modBus.bus(FMLCommonSetupEvent.class); }
}

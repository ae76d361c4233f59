/* Stand-in for Forge's ModConfigEvent: a mod config was loaded or reloaded (mod bus). */
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.config.ModConfig;

public abstract class ModConfigEvent extends Event {
    private final ModConfig config;

    protected ModConfigEvent(ModConfig config) {
        this.config = config;
    }

    public ModConfig getConfig() { return config; }

    public static class Loading extends ModConfigEvent {
        public Loading(ModConfig config) { super(config); }

        public static EventBus<Loading> getBus(BusGroup modBus) { return modBus.bus(Loading.class); }
    }

    public static class Reloading extends ModConfigEvent {
        public Reloading(ModConfig config) { super(config); }

        public static EventBus<Reloading> getBus(BusGroup modBus) { return modBus.bus(Reloading.class); }
    }
}

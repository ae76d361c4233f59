/* Stand-in for Forge's RegisterCommandsEvent: the server registers its commands (game bus, at server start). */
package net.minecraftforge.event;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterCommandsEvent extends Event {
    public static final EventBus<RegisterCommandsEvent> BUS = BusGroup.DEFAULT.bus(RegisterCommandsEvent.class);

    private final CommandDispatcher<CommandSourceStack> dispatcher;

    /**
     * Takes only the dispatcher; Forge's event also carries the command selection and a build
     * context.
     */
    public RegisterCommandsEvent(CommandDispatcher<CommandSourceStack> dispatcher) {
        this.dispatcher = dispatcher;
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
}

/*
 * Stand-in host glue (not a Minecraft or loader class): the moments of the game at which the loaders fire their
 * events. The host and the GUI call these; each fires the events of the loader the launch runs.
 */
package standin;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.neoforged.neoforge.common.NeoForge;

public final class GameEvents {
    private GameEvents() {}

    /** Fabric client commands, built when the client joins a world. */
    private static CommandDispatcher<FabricClientCommandSource> clientCommands;

    private static boolean forge() { return Loaders.current.equals("forge"); }

    private static boolean fabric() { return Loaders.current.equals("fabric"); }

    private static boolean neoforge() { return Loaders.current.equals("neoforge"); }

    /** The server is starting: commands are registered here, and the data packs load. */
    public static void serverStarting(MinecraftServer server) {
        Net.setServer(server);
        if (forge()) {
            BusGroup.DEFAULT.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
            BusGroup.DEFAULT.post(new AddReloadListenerEvent());
        }
    }

    public static void serverStopping(MinecraftServer server) {
        if (Net.server() == server) Net.setServer(null);
    }

    public static void serverTick(MinecraftServer server) {}

    /** A datapack reload (/reload). */
    public static void reload(MinecraftServer server) {
        if (forge()) BusGroup.DEFAULT.post(new AddReloadListenerEvent());
    }

    public static void playerLoggedIn(ServerPlayer player) {
        if (forge()) BusGroup.DEFAULT.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public static void playerLoggedOut(ServerPlayer player) {}

    /** The player right-clicks a block with the held item. Returns true when a listener cancelled it. */
    public static boolean rightClickBlock(ServerPlayer player, BlockPos pos) {
        return forge() && BusGroup.DEFAULT.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos));
    }

    public static void clientTick() {
        Minecraft mc = Minecraft.getInstance();
        if (fabric()) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
        } else if (forge()) {
            BusGroup.DEFAULT.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            BusGroup.DEFAULT.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** The client joined the world (connection up): Fabric registers the client commands here. */
    public static void clientJoin() {
        if (fabric()) {
            clientCommands = new CommandDispatcher<>();
            ClientCommandRegistrationCallback.EVENT.invoker().register(clientCommands, CommandBuildContext.EMPTY);
        }
    }

    public static void clientDisconnect() {
        Minecraft mc = Minecraft.getInstance();
        if (fabric()) {
            ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(mc.getConnection(), mc);
            clientCommands = null;
        }
    }

    /** After a screen's init: Fabric ScreenEvents.AFTER_INIT, Forge/NeoForge ScreenEvent.Init.Post. */
    public static void screenInit(Screen screen) {
        Minecraft mc = Minecraft.getInstance();
        if (fabric()) {
            ScreenEvents.AFTER_INIT.invoker().afterInit(mc, screen, screen.width, screen.height);
        } else if (forge()) {
            BusGroup.DEFAULT.post(new ScreenEvent.Init.Post(screen, listeners(screen),
                    w -> screen.addEventWidget(w)));
        } else if (neoforge()) {
            NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.client.event.ScreenEvent.Init.Post(screen, listeners(screen),
                    w -> screen.addEventWidget(w)));
        }
    }

    /**
     * A chat line starting with '/' typed on the client: runs a client-side command (Fabric client commands).
     * Returns false when no client command of that name exists (the line then goes to the server).
     */
    public static boolean clientCommand(String commandWithoutSlash) {
        if (clientCommands == null) return false;
        String name = commandWithoutSlash.split(" ", 2)[0];
        if (clientCommands.getRoot().getChild(name) == null) return false;
        Minecraft mc = Minecraft.getInstance();
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override public void sendError(Component message) { mc.gui.getChat().addMessage(message); }

            @Override public Minecraft getClient() { return mc; }
        };
        try {
            clientCommands.execute(commandWithoutSlash, source);
        } catch (CommandSyntaxException e) {
            source.sendError(Component.literal(e.getMessage()));
        }
        return true;
    }

    // ----- the open screen's widgets, as the loaders' screen APIs see them -----

    /** The screen's widgets (live, read-only). */
    @SuppressWarnings("unchecked")
    static List<GuiEventListener> listeners(Screen screen) {
        return java.util.Collections.unmodifiableList((List<GuiEventListener>) screen.children());
    }

    /** Fabric Screens.getButtons: the screen's widgets as a list; adding to it adds the widget to the screen. */
    public static List<AbstractWidget> buttons(Screen screen) {
        return new AbstractList<>() {
            private List<AbstractWidget> current() {
                List<AbstractWidget> out = new ArrayList<>();
                for (GuiEventListener l : screen.children()) if (l instanceof AbstractWidget w) out.add(w);
                return out;
            }

            @Override public AbstractWidget get(int index) { return current().get(index); }

            @Override public int size() { return current().size(); }

            @Override public void add(int index, AbstractWidget widget) { screen.addEventWidget(widget); }
        };
    }
}

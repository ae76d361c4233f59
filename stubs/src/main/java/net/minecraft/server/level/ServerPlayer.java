// Stand-in for net.minecraft.server.level.ServerPlayer: the player on the server. openMenu creates the server menu
// and tells the client through MENU_OPENER (set by the host); messages are kept in receivedMessages and passed to
// MESSAGE_SINK (printed when no sink is set). SRG names 004 uses: m_284548_ serverLevel, m_213846_ sendSystemMessage.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    /** How an opened server menu reaches the client: (player, menu, title); the host sets it. */
    public interface MenuOpener {
        void opened(ServerPlayer player, AbstractContainerMenu menu, Component title);

        /** The server closed the menu (the client should close its screen). */
        default void closed(ServerPlayer player, int containerId) {}
    }

    /** Where system/chat messages for a player go: (player, message, actionBar); the host sets it. */
    public interface MessageSink {
        void message(ServerPlayer player, Component message, boolean actionBar);
    }

    public static MenuOpener MENU_OPENER;
    public static MessageSink MESSAGE_SINK;

    private final MinecraftServer server;
    private int containerCounter;
    public final List<Component> receivedMessages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
    }

    @Override public MinecraftServer getServer() { return server; }

    @Override public ServerLevel level() { return (ServerLevel) level; }
    public ServerLevel serverLevel() { return level(); }
    public ServerLevel m_284548_() { return serverLevel(); }

    @Override public int getPermissionLevel() { return server.getPlayerList().getOpLevel(this); }

    @Override public void setPermissionLevel(int level) {
        if (level > 0) server.getPlayerList().op(this);
        else server.getPlayerList().deop(this);
    }

    @Override public void sendSystemMessage(Component message) { sendSystemMessage(message, false); }

    public void sendSystemMessage(Component message, boolean actionBar) {
        receivedMessages.add(message);
        if (MESSAGE_SINK != null) MESSAGE_SINK.message(this, message, actionBar);
        else System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }

    @Override public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message, actionBar); }

    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** Closes the open menu, creates the provider's menu with the next container id and tells the client. */
    @Override public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != inventoryMenu) closeContainer();
        int id = nextContainerCounter();
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        setContainerMenu(menu);
        if (MENU_OPENER != null) MENU_OPENER.opened(this, menu, provider.getDisplayName());
        menu.broadcastChanges();
        return OptionalInt.of(id);
    }

    /** The server closes the menu: tells the client, then drops the menu. */
    @Override public void closeContainer() {
        int id = containerMenu.containerId;
        doCloseContainer();
        if (MENU_OPENER != null && id != 0) MENU_OPENER.closed(this, id);
    }

    /** The client closed its screen: the menu is removed and the inventory menu is open again. */
    public void doCloseContainer() {
        containerMenu.removed(this);
        setContainerMenu(inventoryMenu);
    }

    /** Ticks the open menu: closes it when no longer valid, otherwise sends its changes. */
    public void tickMenu() {
        if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
        containerMenu.broadcastChanges();
    }
}

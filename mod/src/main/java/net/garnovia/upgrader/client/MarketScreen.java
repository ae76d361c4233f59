package net.garnovia.upgrader.client;

import net.garnovia.upgrader.menu.ModeMenu;
import net.garnovia.upgrader.network.ClientboundMarketStatePacket;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class MarketScreen extends ModeScreen {
    /** The last market state the server sent, shared by every market screen; null until one arrives. */
    static ClientboundMarketStatePacket sharedCatalog;

    public MarketScreen(ModeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, UiTransition.MARKET, 0xFACC15);
    }

    /** The client's last known balance in whole coins (ClientEconomy's, cents dropped). */
    public static long getClientBalance() {
        return (long) Math.floor(ClientEconomy.balance());
    }

    /** Forgets the shared catalog, so another server's is not shown. */
    public static void clearSharedCatalog() {
        sharedCatalog = null;
    }
}

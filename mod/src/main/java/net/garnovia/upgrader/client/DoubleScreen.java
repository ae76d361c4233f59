package net.garnovia.upgrader.client;

import net.garnovia.upgrader.menu.ModeMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class DoubleScreen extends ModeScreen {
    /** Set from ClientboundDoubleStatePacket. */
    static boolean bettingOpen;

    public DoubleScreen(ModeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, UiTransition.DOUBLE, 0x22C55E);
    }

    /** True while the double's betting phase is open (the dock's green dot). */
    public static boolean isBettingOpen() {
        return bettingOpen;
    }
}

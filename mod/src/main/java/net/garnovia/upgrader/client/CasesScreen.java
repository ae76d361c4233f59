package net.garnovia.upgrader.client;

import net.garnovia.upgrader.menu.ModeMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The cases screen with its two tabs: the cases and the stash (the dock's inventory button).
 */
public class CasesScreen extends ModeScreen {
    /** When true, the next cases screen opens on the stash tab. */
    public static boolean openStashNext;

    private boolean stash;

    public CasesScreen(ModeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, UiTransition.CASES, 0xF472B6);
        stash = openStashNext;
        openStashNext = false;
    }

    @Override
    protected String heading() {
        if (!stash) return super.heading();
        String key = "gui.flashstake.cases.tab_stash";
        String value = Component.translatable(key).getString();
        return value.equals(key) ? "ИНВЕНТАРЬ" : value;
    }

    private static CasesScreen open() {
        return Minecraft.getInstance().gui.screen() instanceof CasesScreen screen ? screen : null;
    }

    /** True while a cases screen shows its stash tab. */
    public static boolean stashOpen() {
        CasesScreen screen = open();
        return screen != null && screen.stash;
    }

    /** Switches an open cases screen to the stash; false when none is open. */
    public static boolean showStashIfOpen() {
        CasesScreen screen = open();
        if (screen == null) return false;
        screen.stash = true;
        return true;
    }

    /** Switches an open cases screen from the stash back to the cases; false when it is not on the stash. */
    public static boolean showCasesIfOpen() {
        CasesScreen screen = open();
        if (screen == null || !screen.stash) return false;
        screen.stash = false;
        return true;
    }
}

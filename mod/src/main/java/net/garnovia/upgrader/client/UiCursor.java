package net.garnovia.upgrader.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Keeps the mouse where it was when one of the mod's screens asks the server for another: the
 * menu switch in between closes the screen, which recentres the cursor.
 */
public final class UiCursor {
    private static boolean captured;
    private static boolean restorePending;
    private static double x;
    private static double y;

    private UiCursor() {}

    /** Call just before sending an open request; remembers the cursor only inside the mod's screens. */
    public static void captureIfInFlashStakeUi() {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.gui.screen();
        if (screen == null || !screen.getClass().getName().startsWith("net.garnovia.upgrader.")) return;
        x = mc.mouseHandler.xpos();
        y = mc.mouseHandler.ypos();
        captured = true;
    }

    /** Call from the arriving screen's init(); the next frame puts the cursor back. */
    public static void scheduleRestore() {
        restorePending = captured;
        captured = false;
    }

    /** Call every frame. */
    public static void tickInRender() {
        if (!restorePending) return;
        restorePending = false;
        Minecraft mc = Minecraft.getInstance();
        InputConstants.grabOrReleaseMouse(mc.getWindow(), InputConstants.CURSOR_NORMAL, x, y);
    }
}

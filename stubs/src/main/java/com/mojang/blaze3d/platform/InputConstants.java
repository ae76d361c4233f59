/*
 * Stand-in for com.mojang.blaze3d.platform.InputConstants: key and mouse input kinds, the GLFW key codes
 * called for, and placing the cursor.
 */
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_O = 79;
    public static final int CURSOR_NORMAL = 212993;

    /** Sets the cursor mode and puts the cursor at (x, y) in window pixels: here it moves the GUI pointer. */
    public static void grabOrReleaseMouse(Window window, int cursorMode, double x, double y) {
        standin.Gui.movePointer(x / window.getGuiScale(), y / window.getGuiScale());
    }

    /** KEYSYM (older name) and KEYBOARD (later name) both mean a GLFW key code. */
    public enum Type { KEYSYM, KEYBOARD, SCANCODE, MOUSE }
}

/*
 * Stand-in for com.mojang.blaze3d.platform.Window: the game window, here a fixed GUI-scaled size (a 1920×1080 window
 * at GUI scale 3) that screens are laid out in and frames are drawn at.
 */
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth = 640;
    private final int guiScaledHeight = 360;

    public int getGuiScaledWidth() { return guiScaledWidth; }

    public int getGuiScaledHeight() { return guiScaledHeight; }

    public double getGuiScale() { return 3; }
}

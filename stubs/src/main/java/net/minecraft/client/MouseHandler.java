/*
 * Stand-in for net.minecraft.client.MouseHandler: where the pointer is, in window pixels (the GUI position
 * standin.Gui keeps, times the GUI scale).
 */
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;

    public MouseHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public double xpos() { return standin.Gui.pointerX() * minecraft.getWindow().getGuiScale(); }

    public double ypos() { return standin.Gui.pointerY() * minecraft.getWindow().getGuiScale(); }
}

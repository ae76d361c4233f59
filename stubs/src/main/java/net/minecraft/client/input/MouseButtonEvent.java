/*
 * Stand-in for net.minecraft.client.input.MouseButtonEvent (1.21.9+): a mouse button pressed or released at a GUI
 * position.
 */
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) implements InputWithModifiers {
    public int button() { return buttonInfo.button(); }

    @Override
    public int input() { return buttonInfo.button(); }

    @Override
    public int modifiers() { return buttonInfo.modifiers(); }
}

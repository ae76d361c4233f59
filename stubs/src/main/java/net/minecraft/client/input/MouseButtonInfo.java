/*
 * Stand-in for net.minecraft.client.input.MouseButtonInfo (1.21.9+): a mouse button (0 left, 1 right, 2 middle) and
 * the modifiers held.
 */
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) implements InputWithModifiers {
    @Override
    public int input() { return button; }
}

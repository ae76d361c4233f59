/*
 * Stand-in for net.minecraft.client.input.KeyEvent (1.21.9+): a key pressed (GLFW key code, scan code, modifiers).
 */
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) implements InputWithModifiers {
    @Override
    public int input() { return key; }

    public boolean isEscape() { return key == 256; }

    public boolean isSelection() { return key == 257 || key == 335 || key == 32; }
}

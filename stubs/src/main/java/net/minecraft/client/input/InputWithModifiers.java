/*
 * Stand-in for net.minecraft.client.input.InputWithModifiers (1.21.9+): an input (key or mouse button) with the
 * modifier bits held at the time (GLFW: 1 shift, 2 control, 4 alt).
 */
package net.minecraft.client.input;

public interface InputWithModifiers {
    int input();

    int modifiers();

    default boolean hasShiftDown() { return (modifiers() & 1) != 0; }

    default boolean hasControlDown() { return (modifiers() & 2) != 0; }
}

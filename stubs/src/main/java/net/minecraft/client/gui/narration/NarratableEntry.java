/*
 * Stand-in for net.minecraft.client.gui.narration.NarratableEntry: an element the screen narrator can read out
 * (the stand-in has no narrator).
 */
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
    default boolean isActive() { return true; }
}

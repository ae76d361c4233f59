// Stand-in for net.minecraft.world.item.crafting.display.SlotDisplay: what a recipe book slot shows.
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.ItemStack;

public interface SlotDisplay {
    record ItemStackSlotDisplay(ItemStack stack) implements SlotDisplay {}
}

// Stand-in for net.minecraft.world.item.crafting.display.RecipeDisplay: how a recipe is shown (its result slot).
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();

    /** A crafting or furnace recipe's display. */
    record Simple(SlotDisplay result) implements RecipeDisplay {}
}

// Stand-in for net.minecraft.world.item.crafting.Recipe (1.21.2+ shape): type, placement (ingredients) and display
// (result).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.crafting.display.RecipeDisplay;

public interface Recipe<T extends RecipeInput> {
    RecipeType<? extends Recipe<T>> getType();

    PlacementInfo placementInfo();

    List<RecipeDisplay> display();
}

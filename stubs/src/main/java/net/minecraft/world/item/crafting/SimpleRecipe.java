// Stand-in for the vanilla crafting/smelting recipe classes: fixed ingredients and a result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;

/**
 * Unlike the game's cooking recipes, no experience or cooking time is kept.
 */
public record SimpleRecipe(RecipeType<SimpleRecipe> type, List<Ingredient> ingredients, ItemStack result) implements Recipe<RecipeInput> {
    @Override public RecipeType<SimpleRecipe> getType() { return type; }

    @Override public PlacementInfo placementInfo() { return PlacementInfo.create(ingredients); }

    @Override public List<RecipeDisplay> display() {
        return List.of(new RecipeDisplay.Simple(new SlotDisplay.ItemStackSlotDisplay(result.copy())));
    }
}

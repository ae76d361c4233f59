// Stand-in for net.minecraft.world.item.crafting.RecipeType: crafting or smelting.
package net.minecraft.world.item.crafting;

public final class RecipeType<T extends Recipe<?>> {
    /**
     * The game also has blasting, smoking and other types.
     */
    public static final RecipeType<SimpleRecipe> CRAFTING = new RecipeType<>("crafting");
    public static final RecipeType<SimpleRecipe> SMELTING = new RecipeType<>("smelting");
    private final String name;

    private RecipeType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}

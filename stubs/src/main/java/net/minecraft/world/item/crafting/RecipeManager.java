// Stand-in for net.minecraft.world.item.crafting.RecipeManager: the game's recipes. The stand-in knows a small set of
// vanilla recipes among the items it registers (nuggets/ingots/blocks, planks, sticks, a few tools, smelting raw ores).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RecipeManager {
    private final List<RecipeHolder<?>> recipes = new ArrayList<>();

    /**
     * The game loads its recipes from data packs; this stub builds a fixed list here and never
     * reloads it.
     */
    public RecipeManager() {
        crafting("gold_ingot_from_nuggets", new ItemStack(Items.GOLD_INGOT), repeat(Items.GOLD_NUGGET, 9));
        crafting("gold_nugget", new ItemStack(Items.GOLD_NUGGET, 9), repeat(Items.GOLD_INGOT, 1));
        crafting("gold_block", new ItemStack(Items.GOLD_BLOCK), repeat(Items.GOLD_INGOT, 9));
        crafting("gold_ingot_from_gold_block", new ItemStack(Items.GOLD_INGOT, 9), repeat(Items.GOLD_BLOCK, 1));
        // The game's stick, crafting table and chest recipes take any planks through a tag, and
        // oak planks accept any oak log or wood; here only oak planks and the oak log count.
        crafting("oak_planks", new ItemStack(Items.OAK_PLANKS, 4), repeat(Items.OAK_LOG, 1));
        crafting("stick", new ItemStack(Items.STICK, 4), repeat(Items.OAK_PLANKS, 2));
        crafting("crafting_table", new ItemStack(Items.CRAFTING_TABLE), repeat(Items.OAK_PLANKS, 4));
        crafting("chest", new ItemStack(Items.CHEST), repeat(Items.OAK_PLANKS, 8));
        crafting("iron_sword", new ItemStack(Items.IRON_SWORD), List.of(Items.IRON_INGOT, Items.IRON_INGOT, Items.STICK));
        crafting("diamond_sword", new ItemStack(Items.DIAMOND_SWORD), List.of(Items.DIAMOND, Items.DIAMOND, Items.STICK));
        crafting("diamond_pickaxe", new ItemStack(Items.DIAMOND_PICKAXE), List.of(Items.DIAMOND, Items.DIAMOND, Items.DIAMOND, Items.STICK, Items.STICK));
        crafting("golden_apple", new ItemStack(Items.GOLDEN_APPLE), List.of(Items.GOLD_INGOT, Items.GOLD_INGOT, Items.GOLD_INGOT,
                Items.GOLD_INGOT, Items.APPLE, Items.GOLD_INGOT, Items.GOLD_INGOT, Items.GOLD_INGOT, Items.GOLD_INGOT));
        crafting("netherite_ingot", new ItemStack(Items.NETHERITE_INGOT), List.of(Items.NETHERITE_SCRAP, Items.NETHERITE_SCRAP,
                Items.NETHERITE_SCRAP, Items.NETHERITE_SCRAP, Items.GOLD_INGOT, Items.GOLD_INGOT, Items.GOLD_INGOT, Items.GOLD_INGOT));
        // The game also has blasting recipes, which this stub lacks.
        smelting("iron_ingot", Items.RAW_IRON, new ItemStack(Items.IRON_INGOT));
        smelting("gold_ingot", Items.RAW_GOLD, new ItemStack(Items.GOLD_INGOT));
        smelting("copper_ingot", Items.RAW_COPPER, new ItemStack(Items.COPPER_INGOT));
        smelting("stone", Items.COBBLESTONE, new ItemStack(Items.STONE));
        smelting("netherite_scrap", Items.ANCIENT_DEBRIS, new ItemStack(Items.NETHERITE_SCRAP));
    }

    private static List<Item> repeat(Item item, int n) { return Collections.nCopies(n, item); }

    private void crafting(String id, ItemStack result, List<Item> ingredients) {
        List<Ingredient> list = ingredients.stream().map(Ingredient::of).toList();
        recipes.add(new RecipeHolder<>(key(id), new SimpleRecipe(RecipeType.CRAFTING, list, result)));
    }

    private void smelting(String id, Item input, ItemStack result) {
        recipes.add(new RecipeHolder<>(key(id), new SimpleRecipe(RecipeType.SMELTING, List.of(Ingredient.of(input)), result)));
    }

    private static final ResourceKey<Registry<Recipe<?>>> RECIPE = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("recipe"));

    private static ResourceKey<Recipe<?>> key(String id) { return ResourceKey.create(RECIPE, ResourceLocation.withDefaultNamespace(id)); }

    public Collection<RecipeHolder<?>> getRecipes() { return Collections.unmodifiableList(recipes); }
}

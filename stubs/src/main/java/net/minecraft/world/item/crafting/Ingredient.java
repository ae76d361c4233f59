// Stand-in for net.minecraft.world.item.crafting.Ingredient: the items a recipe slot accepts.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = List.copyOf(items); }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) list.add(i.asItem());
        return new Ingredient(list);
    }

    /** The accepted items as registry holders (1.21.2+). */
    public Stream<Holder<Item>> items() { return items.stream().map(Item::builtInRegistryHolder); }

    public boolean isEmpty() { return items.isEmpty(); }

    /**
     * Here an empty ingredient matches no stack, whereas in Minecraft 1.20.1 it matches an empty
     * stack.
     */
    @Override public boolean test(ItemStack stack) { return stack != null && items.contains(stack.getItem()); }
}

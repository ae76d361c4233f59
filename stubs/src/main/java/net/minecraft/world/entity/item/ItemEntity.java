// Stand-in for net.minecraft.world.entity.item.ItemEntity: a stack dropped into the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.item.ItemStack;

public class ItemEntity {
    private final ItemStack item;

    public ItemEntity(ItemStack item) { this.item = item; }

    public ItemStack getItem() { return item; }

    @Override public String toString() { return "ItemEntity{" + item + "}"; }
}

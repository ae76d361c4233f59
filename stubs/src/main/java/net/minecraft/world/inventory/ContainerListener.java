// Stand-in for net.minecraft.world.inventory.ContainerListener: told of slot changes by broadcastChanges.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerListener {
    void slotChanged(AbstractContainerMenu menu, int slotIndex, ItemStack stack);

    default void dataChanged(AbstractContainerMenu menu, int id, int value) {}
}

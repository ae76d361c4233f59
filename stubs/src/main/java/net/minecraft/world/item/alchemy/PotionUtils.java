// Stand-in for net.minecraft.world.item.alchemy.PotionUtils (1.20.1): the potion of a potion/arrow stack
// (m_43549_ = setPotion).
package net.minecraft.world.item.alchemy;

import net.minecraft.world.item.ItemStack;

public final class PotionUtils {
    public static ItemStack setPotion(ItemStack stack, Potion potion) {
        stack.setPotion(potion);
        return stack;
    }

    public static Potion getPotion(ItemStack stack) {
        // Without a potion this stub gives WATER; the game gives EMPTY.
        return stack.getPotion() == null ? Potions.WATER : stack.getPotion();
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) { return setPotion(stack, potion); }

    private PotionUtils() {}
}

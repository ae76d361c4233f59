// Stand-in for net.minecraft.world.item.EnchantedBookItem (1.20.1): books that store an enchantment
// (m_41161_ = createForEnchantment).
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    @Override public boolean isFoil(ItemStack stack) { return true; }

    public static ItemStack createForEnchantment(EnchantmentInstance instance) {
        ItemStack stack = new ItemStack(Items.ENCHANTED_BOOK);
        // Minecraft stores it as a stored enchantment, not a normal one.
        stack.enchant(instance.enchantment, instance.level);
        return stack;
    }

    public static ItemStack m_41161_(EnchantmentInstance instance) { return createForEnchantment(instance); }
}

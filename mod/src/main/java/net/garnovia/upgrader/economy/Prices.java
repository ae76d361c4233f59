package net.garnovia.upgrader.economy;

import net.garnovia.upgrader.Config;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Shop / sell pricing derived server-side from {@link ItemValues}.
 */
public final class Prices {

    /** Buy price for one unit of the item, never below 1. */
    public static double buyUnit(Level level, Item item) {
        double base = ItemValues.unitValue(level, item);
        double price = base * Config.shopBuyMultiplier;
        return round(Math.max(1.0, price)); // items never cost less than 1
    }

    /** Total buy price for `count` items of one type. */
    public static double buyTotal(Level level, Item item, int count) {
        // Counts below 1 are charged as one item. The product is rounded again, for example 1.25 ×
        // 3 = 3.75.
        return round(buyUnit(level, item) * Math.max(1, count));
    }

    /** Sell value for one ItemStack. */
    public static double sellStack(Level level, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        double v = ItemValues.stackValue(level, stack) * Config.shopSellMultiplier;
        return round(Math.max(0, v));
    }

    public static double round(double amount) {
        // This truncates toward lower cents rather than rounding: 2.999 becomes 2.99 and -1.005
        // becomes -1.01. The 1e-6 keeps a whole cent such as 0.29 from flooring a cent lower.
        return Math.floor(amount * 100.0 + 1e-6) / 100.0;
    }

    /** 1250000 -> "1 250 000" (space thousand separators, no decimals shown). */
    public static String format(double amount) {
        // Rounds to the nearest whole before grouping, so 1250000.6 gives "1 250 001".
        long whole = Math.round(amount);
        String s = Long.toString(Math.abs(whole));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            // A space goes before each group of three counted from the right: "1234" becomes "1
            // 234".
            if (i > 0 && (s.length() - i) % 3 == 0) out.append(' ');
            out.append(s.charAt(i));
        }
        return (whole < 0 ? "-" : "") + out;
    }

    private Prices() {
    }
}

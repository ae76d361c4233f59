package net.garnovia.upgrader.client;

import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.network.ClientboundEconomyPacket;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public final class ClientEconomy {
    private static double balance;
    private static double buyMultiplier = 1.5D;
    private static double sellMultiplier = 1.0D;
    private static double[] casePrices = {800D, 2500D, 2500D, 2000D, 3000D, 4000D, 250D};
    private static double houseEdge = 0.90D;
    private static double startingBalance = 5000D;

    private ClientEconomy() {
    }

    /**
     * Overwrites every field from the packet except the case price table, which an empty array
     * leaves as it is.
     */
    public static void update(ClientboundEconomyPacket p) {
        balance = p.balance();
        buyMultiplier = p.buyMultiplier();
        sellMultiplier = p.sellMultiplier();
        if (p.casePrices().length > 0) {
            casePrices = p.casePrices();
        }
        houseEdge = p.houseEdge();
        startingBalance = p.startingBalance();
        ValueEditorScreen.onEconomyRefreshed();
    }

    public static double houseEdge() {
        return houseEdge;
    }

    public static double startingBalance() {
        return startingBalance;
    }

    /**
     * Maps a text id to a price or multiplier; the case ids map to tiers 0 to 6 of casePrice, and
     * any unknown id gives 0.
     */
    public static double economy(String id) {
        return switch (id) {
            case "buy" -> buyMultiplier;
            case "sell" -> sellMultiplier;
            case "case_coins" -> casePrice(0);
            case "case_armor" -> casePrice(1);
            case "case_weapons" -> casePrice(2);
            case "case_tools" -> casePrice(3);
            case "case_books" -> casePrice(4);
            case "case_mods" -> casePrice(5);
            case "case_all_or_nothing" -> casePrice(6);
            case "start" -> startingBalance;
            default -> 0D;
        };
    }

    public static double balance() {
        return balance;
    }

    /** The balance alone, as 003's ClientboundBalancePacket sends it. */
    public static void setBalance(double value) {
        balance = value;
    }

    public static double buyMultiplier() {
        return buyMultiplier;
    }

    public static double sellMultiplier() {
        return sellMultiplier;
    }

    /**
     * A tier outside the current table gives 0, so a server table with fewer entries makes the
     * missing cases read 0.
     */
    public static double casePrice(int tier) {
        return tier >= 0 && tier < casePrices.length ? casePrices[tier] : 0D;
    }

    public static double unitValue(Level level, Item item) {
        // A value cached from the server wins over the locally computed one.
        double computed = ItemValues.unitValue(level, item);
        var key = ForgeRegistries.ITEMS.getKey(item);
        return ClientValueCache.get(String.valueOf(key), computed);
    }

    /** Shop buy price: unit value times the buy multiplier (at least 1 each), cut to cents as the server's Prices does. */
    public static double buyPrice(Level level, Item item, int count) {
        // Floors each unit at 1 coin and treats a count below 1 as 1. With value 3, multiplier 1.5
        // and count 3, each is 4.5 and the total is 13.50.
        double each = Prices.round(Math.max(1D, unitValue(level, item) * buyMultiplier));
        return Prices.round(each * Math.max(1, count));
    }

    /** Shop sell price: the stack value times the sell multiplier, cut to cents as the server's Prices does. */
    public static double sellPrice(Level level, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0D;
        }
        double stacked = ItemValues.stackValue(
                unitValue(level, stack.m_41720_()), stack);
        return Prices.round(Math.max(0D, stacked * sellMultiplier));
    }

    public static boolean affordable(double price) {
        // The 1e-6 tolerance lets a balance that fell a hair short through double rounding still
        // buy at an exact price.
        return balance + 0.000001D >= price;
    }
}

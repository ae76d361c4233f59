package net.garnovia.upgrader.economy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.garnovia.upgrader.Config;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Lootcases paid for with UC. Gear cases pick a row from a weight table, the
 * coins case pays a multiple of its price, all_or_nothing draws from a fixed
 * prize list, and the {@link #MODS} pool picks a mod item whose value is near
 * a random multiple of the price.
 */
public final class Cases {

    public static final String COINS = "coins";
    // Gear cases, rolled from the weight tables below.
    public static final String ARMOR = "armor";
    public static final String WEAPONS = "weapons";
    public static final String TOOLS = "tools";
    public static final String BOOKS = "books";
    // Pool case drawing from non-vanilla mod items.
    public static final String MODS = "mods";
    public static final String ALL_OR_NOTHING = "all_or_nothing";

    /**
     * Case prices are sent to the client in this order, so reordering it changes which price
     * belongs to which case.
     */
    public static final List<String> IDS = List.of(COINS, ARMOR, WEAPONS, TOOLS, BOOKS, MODS, ALL_OR_NOTHING);

    /** Value-target multipliers of the price, with their weights. */
    private static final double[][] TIERS = {
            {0.20, 26}, {0.40, 22}, {0.60, 18}, {0.90, 13}, {1.30, 9},
            {2.00, 6}, {3.50, 3.5}, {6.00, 1.5}, {12.0, 0.5}};

    /** Percent chance of each all_or_nothing prize, in prize order. */
    private static final double[] ALL_OR_NOTHING_CHANCES = {
            90.0, 2.35, 1.90, 1.45, 1.15, 0.90, 0.70, 0.50, 0.45, 0.25, 0.20, 0.10, 0.05};

    /** Armor rows: {weight, set argument, set argument}. */
    private static final double[][] ARMOR_ROWS = {
            {26.1, 0, 0}, {22.1, 0, 1}, {16, 1, 0}, {10, 3, 0}, {8, 2, 1}, {6, 4, 0},
            {4, 4, 2}, {3.5, 5, 0}, {2.3, 5, 1}, {1.5, 5, 2}, {0.5, 5, 3}};

    /** Weapon rows: {weight, item arguments...}. */
    private static final double[][] WEAPON_ROWS = {
            {20, 0, 0, 0}, {15, 1, 0, 0}, {11, 2, 0, 0}, {10, 0, 1, 1}, {8, 1, 1, 1},
            {7, 0, 3, 1}, {6, 1, 3, 1}, {5.5, 2, 0, 1}, {5, 0, 4, 2}, {4, 1, 4, 2},
            {3, 2, 0, 2}, {2, 0, 5, 2}, {1.5, 1, 5, 2}, {0.75, 0, 5, 3}, {0.75, 1, 5, 3},
            {0.5, 2, 0, 3}};

    /** Tool rows: {weight, item arguments...}. */
    private static final double[][] TOOL_ROWS = {
            {22, 3, 0, 0}, {18, 1, 0, 0}, {14, 3, 1, 1}, {11, 1, 1, 1}, {9, 3, 3, 1},
            {7, 1, 3, 1}, {6, 3, 4, 2}, {4.5, 1, 4, 2}, {3.5, 3, 5, 0}, {2.5, 1, 5, 0},
            {1.5, 3, 5, 2}, {0.5, 3, 5, 3}, {0.5, 1, 5, 3}};

    /** Book rows: {weight, book argument}. */
    private static final double[][] BOOK_ROWS = {
            {14, 0}, {12.5, 1}, {11.5, 2}, {10.5, 3}, {9, 4}, {8, 5}, {7, 6}, {6, 7},
            {5, 8}, {4.5, 9}, {4, 10}, {3, 11}, {2, 12}, {1.5, 13}, {1, 14}, {0.5, 15}};

    /**
     * Cached sorted pools per case id, read and written only under the class lock (pool and
     * invalidate). An empty pool is cached too and stays empty until invalidate.
     */
    private static final Map<String, List<Entry>> POOLS = new HashMap<>();

    /** The configured opening price of a case in UC; 0 for unknown ids. */
    public static double price(String caseId) {
        // Unknown ids cost 0. Callers divide by Math.max(1, price), so a zero price never divides
        // by zero.
        return switch (caseId) {
            case COINS -> Config.caseCoinsPrice;
            case ARMOR -> Config.caseArmorPrice;
            case WEAPONS -> Config.caseWeaponsPrice;
            case TOOLS -> Config.caseToolsPrice;
            case BOOKS -> Config.caseBooksPrice;
            case MODS -> Config.caseModsPrice;
            case ALL_OR_NOTHING -> Config.caseAllOrNothingPrice;
            default -> 0;
        };
    }

    /** The lang key shown as a case's name. */
    public static String titleKey(String id) {
        return "gui.upgrader.case." + id;
    }

    public static boolean exists(String caseId) {
        return IDS.contains(caseId);
    }

    /** Drops the cached item pools so they are rebuilt on next use. */
    public static synchronized void invalidate() {
        POOLS.clear();
    }

    /** A copy of the all_or_nothing prize chances (percent). */
    public static double[] allOrNothingChances() {
        return ALL_OR_NOTHING_CHANCES.clone();
    }

    /**
     * The weight table of a gear case; rows of length 2 are books, length 3
     * armor sets, length 4 single items. Null for the other cases.
     */
    private static @Nullable double[][] rows(String caseId) {
        return switch (caseId) {
            case ARMOR -> ARMOR_ROWS;
            case WEAPONS -> WEAPON_ROWS;
            case TOOLS -> TOOL_ROWS;
            case BOOKS -> BOOK_ROWS;
            default -> null; // coins, mods, all_or_nothing
        };
    }

    /**
     * Rolls one reward. {@code coins} is set only for the coins case. Null on
     * an empty pool or an internal error.
     */
    public static @Nullable Roll roll(Level level, String caseId, RandomSource rng) {
        try {
            if (COINS.equals(caseId)) {
                // The coin weights sum to 100, and the expected multiple is 0.975 of the price
                // before flooring.
                double tier = pick(COIN_TABLE, rng);
                // The payout is floored to whole UC. At price 150 and tier 0.25 it pays 37. The
                // ratio is the drawn multiple itself.
                return new Roll(List.of(), Math.floor(price(caseId) * tier), tier);
            }
            if (ALL_OR_NOTHING.equals(caseId))
                return rollAllOrNothing(level, rng);
            // Any id that isn't coins, all_or_nothing or a gear case goes to the pool. matches
            // accepts only MODS, so other ids get an empty pool and a null roll.
            double[][] rows = rows(caseId);
            return rows != null ? rollGear(level, caseId, rows, rng) : rollPool(level, caseId, rng);
        } catch (Exception e) {
            return null; // internal errors yield no roll
        }
    }

    /** Gear reward from a weighted row; the ratio is the rewards' value over the price. */
    private static Roll rollGear(Level level, String caseId, double[][] table, RandomSource rng) {
        List<ItemStack> rewards = build(table, rowIndex(table, rng));
        double price = Math.max(1, price(caseId));
        double value = 0;
        // With no level the value stays 0, so the ratio is 0.
        if (level != null)
            for (ItemStack reward : rewards)
                value += ItemValues.stackValue(level, reward);
        return new Roll(rewards, 0, value / price);
    }

    /** One row → a {@link Gear} reward (book, armor set, or single item). */
    private static List<ItemStack> build(double[][] table, int idx) {
        double[] row = table[idx];
        // The row length selects the reward kind. Rows longer than 4 use only their first three
        // arguments.
        if (row.length == 2)
            return List.of(Gear.book((int) row[1]));
        if (row.length == 3)
            return Gear.armorSet((int) row[1], (int) row[2]);
        return List.of(Gear.single((int) row[1], (int) row[2], (int) row[3]));
    }

    /** One row's representative display stack (the preview tile). */
    private static ItemStack icon(double[][] table, int idx) {
        double[] row = table[idx];
        if (row.length == 2)
            return Gear.book((int) row[1]);
        if (row.length == 3) {
            ItemStack icon = Gear.setIcon((int) row[1], (int) row[2]);
            icon.m_41714_(Component.m_237110_("gui.upgrader.cases.set", icon.m_41786_()));
            return icon;
        }
        return Gear.single((int) row[1], (int) row[2], (int) row[3]);
    }

    /** A row index picked by the weights in each row's first column. */
    private static int rowIndex(double[][] table, RandomSource rng) {
        double total = 0;
        for (double[] row : table)
            total += row[0];
        // Weights need not sum to 100. If they total zero or less, the roll scales by 1, no
        // cumulative sum exceeds it, and the last row is chosen.
        double roll = rng.m_188500_() * (total <= 0 ? 1 : total);
        double cumulative = 0;
        for (int i = 0; i < table.length; i++) {
            cumulative += table[i][0];
            if (roll < cumulative)
                return i;
        }
        // Reached only when rounding leaves the roll at or above the final cumulative sum.
        return table.length - 1;
    }

    /** Item pool: value-target tier × the price, an item near that value, stacked to match. */
    private static @Nullable Roll rollPool(Level level, String caseId, RandomSource rng) {
        List<Entry> pool = pool(level, caseId);
        if (pool.isEmpty())
            return null;

        double price = Math.max(1, price(caseId));
        // The target is at least 1 UC. At price 100 and tier 0.6 the target is 60.
        double target = Math.max(1, price * pick(TIERS, rng));
        // nearest relies on the pool being sorted by ascending value, which buildPool ensures.
        Entry entry = nearest(pool, target, rng);

        int count = 1;
        // count is round(target / value), clamped between 1 and the item's m_41459_(). A target of
        // 60 with a value of 7 gives 9 when the limit allows it.
        if (entry.value > 0)
            count = Math.max(1, Math.min(Math.max(1, entry.item.m_41459_()),
                    (int) Math.round(target / entry.value)));

        ItemStack reward = ItemDecor.create(entry.item, count, rng);
        double totalValue = entry.value * count;
        // The ratio reflects the item actually chosen and the rounded count, so it can differ from
        // the drawn tier.
        return new Roll(List.of(reward), 0, totalValue / price);
    }

    /** One prize picked by the percent chances; the last prize if none hit. */
    private static Roll rollAllOrNothing(Level level, RandomSource rng) {
        // The chances sum to 100, so the roll falls on exactly one prize. The loop's trailing
        // index = i leaves the last prize only on a rounding miss.
        double roll = rng.m_188500_() * 100;
        double cumulative = 0;
        int index = 0;
        for (int i = 0; i < ALL_OR_NOTHING_CHANCES.length; i++) {
            cumulative += ALL_OR_NOTHING_CHANCES[i];
            if (roll < cumulative) {
                index = i;
                break;
            }
            index = i;
        }
        ItemStack reward = allOrNothingPrize(index, rng);
        double price = Math.max(1, price(ALL_OR_NOTHING));
        double value = level == null ? 0 : ItemValues.stackValue(level, reward);
        return new Roll(List.of(reward), 0, value / price);
    }

    /** The all_or_nothing prize at the given index. */
    private static ItemStack allOrNothingPrize(int index, RandomSource rng) {
        // Case order must match ALL_OR_NOTHING_CHANCES. Index 12 and anything higher give the
        // default prize.
        return switch (index) {
            case 0 -> new ItemStack(Items.f_42462_);
            case 1 -> new ItemStack(Items.f_42416_, 8);
            case 2 -> new ItemStack(Items.f_42436_);
            case 3 -> new ItemStack(Items.f_42415_, 2);
            case 4 -> new ItemStack(Items.f_42616_, 8);
            case 5 -> new ItemStack(Items.f_42437_);
            case 6 -> new ItemStack(Items.f_42747_);
            case 7 -> new ItemStack(Items.f_42418_);
            case 8 -> new ItemStack(Items.f_42686_);
            case 9 -> new ItemStack(Items.f_42741_);
            case 10 -> ItemDecor.topBook(rng);
            case 11 -> ItemDecor.maxAxe();
            default -> ItemDecor.maxPickaxe();
        };
    }

    /**
     * A case's prize list with chances for the GUI: gear cases show their row
     * weights, the other cases percentages.
     */
    public static List<Prize> preview(Level level, String caseId) {
        List<Prize> result = new ArrayList<>();
        try {
            double[][] table = rows(caseId);
            if (table != null) {
                for (int i = 0; i < table.length; i++)
                    result.add(new Prize(icon(table, i), table[i][0]));
            } else if (ALL_OR_NOTHING.equals(caseId)) {
                // Fixed seed so the preview shows the same prizes each time.
                RandomSource rng = RandomSource.m_216335_(20240823L);
                for (int i = 0; i < ALL_OR_NOTHING_CHANCES.length; i++)
                    result.add(new Prize(allOrNothingPrize(i, rng), ALL_OR_NOTHING_CHANCES[i]));
            } else if (COINS.equals(caseId)) {
                // Each percentage is the row weight over the total. For example, the 0.5× row is
                // 25 / 100, which is 25%.
                double weightTotal = weight(COIN_TABLE);
                for (double[] row : COIN_TABLE) {
                    long coins = (long) Math.floor(price(caseId) * row[0]);
                    result.add(new Prize(coinStack(coins, price(caseId)), row[1] / weightTotal * 100));
                }
            } else {
                List<Entry> pool = pool(level, caseId);
                if (pool.isEmpty())
                    return result;
                double total = weight(TIERS);
                double price = Math.max(1, price(caseId));
                for (double[] row : TIERS) {
                    double target = Math.max(1, price * row[0]);
                    // The preview uses closest, which is deterministic, while a roll picks
                    // randomly from a window. The shown item can therefore differ from what a roll
                    // gives.
                    Entry entry = closest(pool, target);
                    int count = 1;
                    if (entry.value > 0)
                        count = Math.max(1, Math.min(Math.max(1, entry.item.m_41459_()),
                                (int) Math.round(target / entry.value)));
                    result.add(new Prize(new ItemStack(entry.item, count), row[1] / total * 100));
                }
            }
            return result;
        } catch (Exception e) {
            return result; // a partial list on error
        }
    }

    /** The display stack for a coins prize of `coins` UC, named with the amount;
     *  the item and count depend on the amount relative to the case price. */
    public static ItemStack coinStack(long coins, double price) {
        ItemStack stack;
        if (coins <= 0)
            stack = new ItemStack(Items.f_42587_);
        else {
            // Below the price, count is round(ratio × 16) within 1..16, so 0.25 gives 4. At or
            // above the price, count is round(ratio × 6) within 1..64, so 4× gives 24 and 10×
            // gives 60.
            double ratio = coins / Math.max(1.0, price);
            if (ratio < 1)
                stack = new ItemStack(Items.f_42417_, (int) Math.max(1, Math.min(16, Math.round(ratio * 16))));
            else
                stack = new ItemStack(Items.f_41912_, (int) Math.max(1, Math.min(64, Math.round(ratio * 6))));
        }
        stack.m_41714_(Component.m_237110_("gui.upgrader.cases.coins_prize", Prices.format(coins)));
        return stack;
    }

    /** Coins case table: {payout multiple of the price, weight}. */
    private static final double[][] COIN_TABLE = {
            {0.0, 10}, {0.25, 20}, {0.5, 25}, {1.0, 20},
            {1.5, 12}, {2.0, 8}, {4.0, 4}, {10.0, 1}};

    /**
     * Sums column 1, the {value, weight} layout of TIERS and COIN_TABLE. A total of zero or less
     * becomes 1, so the percentage never divides by zero.
     */
    private static double weight(double[][] table) {
        double total = 0;
        for (double[] row : table)
            total += row[1];
        return total <= 0 ? 1 : total;
    }

    /** The entry whose value is closest to the target, by linear scan. */
    private static Entry closest(List<Entry> pool, double target) {
        // Needs a non-empty pool. On a tie the earlier, lower-valued entry is kept.
        Entry best = pool.get(0);
        double bestDist = Math.abs(best.value - target);
        for (Entry entry : pool) {
            double dist = Math.abs(entry.value - target);
            if (dist < bestDist) {
                best = entry;
                bestDist = dist;
            }
        }
        return best;
    }

    /** A random entry among up to four around the target's position in the sorted pool. */
    private static Entry nearest(List<Entry> pool, double target, RandomSource rng) {
        int lo = 0;
        int hi = pool.size() - 1;
        // Ends at the first entry with value ≥ target, or at the last index when every value is
        // smaller.
        while (lo < hi) { // lower bound by value
            int mid = (lo + hi) / 2;
            if (pool.get(mid).value < target)
                lo = mid + 1;
            else
                hi = mid;
        }
        int window = Math.min(4, pool.size());
        // The window is centred on the lower bound and clamped inside the list. With 10 entries
        // and lo = 9, start is 6 and indices 6 to 9 are eligible. Callers must pass a non-empty
        // pool.
        int start = Math.max(0, Math.min(pool.size() - window, lo - window / 2));
        return pool.get(start + rng.m_188503_(window));
    }

    /**
     * Weights are in column 1 and the result is column 0. An all-zero weight column yields the
     * last row.
     */
    private static double pick(double[][] table, RandomSource rng) {
        double total = 0;
        for (double[] row : table)
            total += row[1];
        double roll = rng.m_188500_() * total;
        double cumulative = 0;
        for (double[] row : table) {
            cumulative += row[1];
            if (roll < cumulative)
                return row[0];
        }
        return table[table.length - 1][0];
    }

    private static synchronized List<Entry> pool(Level level, String caseId) {
        List<Entry> pool = POOLS.get(caseId);
        if (pool == null)
            POOLS.put(caseId, pool = buildPool(level, caseId));
        return pool;
    }

    private static List<Entry> buildPool(Level level, String caseId) {
        List<Entry> entries = new ArrayList<>();
        for (Item item : ForgeRegistries.ITEMS.getValues())
            try {
                if (item == null || ItemValues.isBlacklisted(item))
                    continue;
                if (!matches(caseId, item))
                    continue;
                if (item.m_41459_() <= 0 || new ItemStack(item).m_41619_())
                    continue;
                // Values are fixed at build time for the level passed in, until invalidate clears
                // the cache.
                double value = ItemValues.unitValue(level, item);
                if (Double.isFinite(value) && value > 0)
                    entries.add(new Entry(item, value));
            } catch (Throwable ignored) {
                // any item-poking hiccup just skips that item
            }
        // nearest's binary search depends on this ascending sort.
        entries.sort(Comparator.comparingDouble(Entry::value));
        return entries;
    }

    private static boolean matches(String caseId, Item item) {
        // Only the mods case has a pool. Items from the minecraft, upgrader and forge namespaces
        // are excluded.
        if (!MODS.equals(caseId))
            return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && !id.m_135827_().equals("minecraft")
                && !id.m_135827_().equals("upgrader")
                && !id.m_135827_().equals("forge");
    }

    private Cases() {
    }

    /**
     * coins is nonzero only for the coins case. ratio is the reward value over Math.max(1, price).
     */
    public record Roll(List<ItemStack> rewards, double coins, double ratio) {
    }

    /** A display tile with its drop chance. */
    public record Prize(ItemStack stack, double chance) {
    }

    private record Entry(Item item, double value) {
    }
}

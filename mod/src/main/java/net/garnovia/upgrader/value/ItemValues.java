package net.garnovia.upgrader.value;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.UpgraderConfig;
import net.garnovia.upgrader.client.ClientCatalog;
import net.garnovia.upgrader.client.ClientValueCache;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Item values: the curated {@link BaseValues}, values for other items derived from the recipes
 * (the cheapest recipe's ingredient cost divided by its output count), then the config's
 * overrides, global and per-item multipliers and blacklist. On a client, values the server sent
 * win over the local ones.
 */
public final class ItemValues {

    /** Client-side recipe lookup (clients do not hold the server's recipes); null until available. */
    public static Supplier<RecipeManager> CLIENT_RECIPES = () -> null;

    /**
     * Base tables (curated plus derived, before overrides and multipliers). Each is replaced as a
     * whole and dropped by invalidate, possibly from another thread.
     */
    private static volatile Map<Item, Double> serverTable;
    private static volatile Map<Item, Double> clientTable;
    private static volatile Map<Item, Double> curatedTable;
    @Nullable
    private static volatile Map<String, Double> lastBasePrices;

    private ItemValues() {}

    /** Value of one item after overrides and multipliers; 0 when unknown or blacklisted. */
    public static double unitValue(@Nullable Level level, Item item) {
        if (item == null || isBlacklisted(item)) return 0;
        String id = Ids.of(item);
        // An override wins over the built-in table; the multipliers apply to it as well.
        Double base = UpgraderConfig.valueOverrides.get(id);
        if (base == null) base = table(level).get(item);
        double value = base == null ? 0
                : base * UpgraderConfig.globalValueMultiplier * UpgraderConfig.valueMultipliers.getOrDefault(id, 1.0);
        return level != null && level.isClientSide() ? ClientValueCache.get(id, value) : value;
    }

    public static double stackValue(@Nullable Level level, ItemStack stack) {
        return stack.isEmpty() ? 0 : stackValue(unitValue(level, stack.getItem()), stack);
    }

    /** The stack's value at the given unit value. */
    public static double stackValue(double unitValue, ItemStack stack) {
        return stack.isEmpty() ? 0 : unitValue * stack.getCount();
    }

    /** Items with a value that are not blacklisted, in registry order; on a client, the server's catalog once received. */
    public static List<Item> catalog(@Nullable Level level) {
        if (level != null && level.isClientSide() && ClientCatalog.isReady()) return ClientCatalog.items();
        List<Item> items = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (unitValue(level, item) > 0) items.add(item);
        }
        return items;
    }

    /** Computed base price per item id, before overrides and multipliers; kept for {@link #lastBasePrices}. */
    public static Map<String, Double> basePrices(ServerLevel level) {
        Map<String, Double> prices = new HashMap<>();
        table(level).forEach((item, value) -> prices.put(Ids.of(item), value));
        lastBasePrices = Map.copyOf(prices);
        return prices;
    }

    /** The base prices computed last in this JVM (the last world's), or null. */
    @Nullable
    public static Map<String, Double> lastBasePrices() {
        return lastBasePrices;
    }

    /** On the built-in list; the config cannot lift it. */
    public static boolean isBuiltInBlacklisted(Item item) {
        return BaseValues.isBlacklisted(item);
    }

    /** Never usable as an input or a target: built in or configured. */
    public static boolean isBlacklisted(Item item) {
        return isBuiltInBlacklisted(item) || UpgraderConfig.blacklist.contains(Ids.of(item));
    }

    /** Drops the cached tables; the next lookup computes them again. */
    public static void invalidate() {
        serverTable = null;
        clientTable = null;
        curatedTable = null;
    }

    /** Computes the client's table ahead of the first lookup. */
    public static void warmup(Level level) {
        table(level);
    }

    public static boolean isWarm() {
        return clientTable != null;
    }

    /** Forgets what the server sent (values and catalog) and the client's table, e.g. on disconnect. */
    public static void clearSynced() {
        ClientValueCache.clear();
        ClientCatalog.accept(new ClientboundCatalogPacket(List.of(), List.of()));
        clientTable = null;
    }

    private static Map<Item, Double> table(@Nullable Level level) {
        Map<Item, Double> table;
        if (level instanceof ServerLevel server) {
            table = serverTable;
            if (table == null) serverTable = table = derive(server.getServer().getRecipeManager().getRecipes());
            return table;
        }
        table = clientTable;
        if (table != null) return table;
        RecipeManager recipes = level == null ? null : CLIENT_RECIPES.get();
        if (recipes != null) {
            clientTable = table = derive(recipes.getRecipes());
            return table;
        }
        // Without recipes only the curated values are known.
        table = curatedTable;
        if (table == null) curatedTable = table = derive(List.of());
        return table;
    }

    /**
     * Curated values, then recipe results valued at the summed cheapest choice of each ingredient
     * divided by the output count, repeated until nothing gets cheaper; curated values are kept.
     */
    private static Map<Item, Double> derive(Collection<RecipeHolder<?>> recipes) {
        Map<Item, Double> values = new HashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            Double value = BaseValues.get(item);
            if (value != null) values.put(item, value);
        }
        List<Derivation> derivations = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes) {
            Recipe<?> recipe = holder.value();
            List<List<Item>> ingredients = new ArrayList<>();
            for (Ingredient ingredient : recipe.placementInfo().ingredients()) {
                ingredients.add(ingredient.items().map(Holder::value).toList());
            }
            if (ingredients.isEmpty()) continue;
            for (RecipeDisplay display : recipe.display()) {
                if (display.result() instanceof SlotDisplay.ItemStackSlotDisplay shown && !shown.stack().isEmpty()
                        && BaseValues.get(shown.stack().getItem()) == null) {
                    derivations.add(new Derivation(shown.stack().getItem(), shown.stack().getCount(), ingredients));
                }
            }
        }
        boolean changed = true;
        for (int pass = 0; changed && pass < 32; pass++) {
            changed = false;
            for (Derivation d : derivations) {
                double cost = 0;
                for (List<Item> choices : d.ingredients()) {
                    double cheapest = Double.MAX_VALUE;
                    for (Item choice : choices) {
                        Double v = values.get(choice);
                        if (v != null) cheapest = Math.min(cheapest, v);
                    }
                    cost += cheapest;
                }
                if (cost >= Double.MAX_VALUE) continue;
                double unit = cost / d.count();
                Double old = values.get(d.result());
                if (old == null || unit < old - 1e-9) {
                    values.put(d.result(), unit);
                    changed = true;
                }
            }
        }
        return Map.copyOf(values);
    }

    private record Derivation(Item result, int count, List<List<Item>> ingredients) {}
}

/*
 * Keeps the live upgrader settings as static fields with built-in defaults and replaces them
 * together through apply(). apply() stores immutable copies of the tables. It calls
 * ItemValues.invalidate() only when the overrides, blacklist, global multiplier or per-item
 * multipliers differ from the stored ones. parsePairs() and formatPairs() convert between id=value
 * text lines and maps.
 */
package net.garnovia.upgrader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.garnovia.upgrader.value.ItemValues;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UpgraderConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("upgrader");

    public static double houseEdge = 0.90;
    public static double minChance = 0.001;
    public static double maxChance = 0.90;

    public static int spinTicks = 70;

    /**
     * These start as empty immutable collections, and apply() keeps them immutable by storing
     * Map.copyOf and Set.copyOf results.
     */
    public static Map<String, Double> valueOverrides = Map.of();
    public static Set<String> blacklist = Set.of();

    public static int maxTargetCount = 64;
    /**
     * Zero leaves AttemptLimiter disabled until a positive limit and a positive window are both
     * applied.
     */
    public static int attemptLimit = 0;
    public static int attemptWindowSeconds = 0;
    public static double globalValueMultiplier = 1.0;
    public static Map<String, Double> valueMultipliers = Map.of();

    /**
     * Applies a full config in one step, clamping the limits to their valid ranges; drops the
     * cached value table only when a price-affecting input actually changed (scalar edits like
     * chances or spin time leave it untouched).
     */
    public static void apply(double houseEdge, double minChance, double maxChance, int spinTicks,
                             Map<String, Double> valueOverrides, Set<String> blacklist,
                             int maxTargetCount, int attemptLimit, int attemptWindowSeconds,
                             double globalValueMultiplier, Map<String, Double> valueMultipliers) {
        // A non-positive multiplier is stored as 1.0, so compare against the value actually stored.
        double multiplier = globalValueMultiplier > 0 ? globalValueMultiplier : 1.0;
        // The previous references are captured before being overwritten only so the debug log can
        // show old and new values.
        Map<String, Double> oldOverrides = UpgraderConfig.valueOverrides;
        Set<String> oldBlacklist = UpgraderConfig.blacklist;
        double oldMultiplier = UpgraderConfig.globalValueMultiplier;
        Map<String, Double> oldMultipliers = UpgraderConfig.valueMultipliers;
        // Map and Set equals compare contents, so an incoming HashMap matches a stored immutable
        // copy with the same entries. Changing only spinTicks or a chance leaves this false and
        // keeps the price table.
        boolean priceInputsChanged = !UpgraderConfig.valueOverrides.equals(valueOverrides)
                || !UpgraderConfig.blacklist.equals(blacklist)
                || UpgraderConfig.globalValueMultiplier != multiplier
                || !UpgraderConfig.valueMultipliers.equals(valueMultipliers);

        // Only these three limits and maxChance are adjusted here; houseEdge, minChance and
        // spinTicks are stored as given.
        UpgraderConfig.maxTargetCount = Math.max(1, maxTargetCount);
        UpgraderConfig.attemptLimit = Math.max(0, attemptLimit);
        UpgraderConfig.attemptWindowSeconds = Math.max(0, attemptWindowSeconds);
        UpgraderConfig.houseEdge = houseEdge;
        UpgraderConfig.minChance = minChance;
        // Keeps maxChance at least minChance: minChance 0.5 with maxChance 0.3 stores 0.5 for
        // both.
        UpgraderConfig.maxChance = Math.max(maxChance, minChance);
        UpgraderConfig.spinTicks = spinTicks;
        UpgraderConfig.valueOverrides = Map.copyOf(valueOverrides);
        UpgraderConfig.blacklist = Set.copyOf(blacklist);
        UpgraderConfig.globalValueMultiplier = multiplier;
        UpgraderConfig.valueMultipliers = Map.copyOf(valueMultipliers);

        if (priceInputsChanged) {
            LOGGER.debug("Price inputs changed (overrides {} -> {}, blacklist {} -> {}, global {} -> {}, multipliers {} -> {}); dropping the price table",
                    oldOverrides, valueOverrides, oldBlacklist, blacklist, oldMultiplier, multiplier, oldMultipliers, valueMultipliers);
            // Runs after every field is assigned, so the new inputs are already in place when the
            // table is dropped.
            ItemValues.invalidate();
        }
    }

    /** Parses {@code minecraft:diamond=5} style lines into a map, skipping malformed entries. */
    public static Map<String, Double> parsePairs(List<? extends String> lines) {
        Map<String, Double> map = new HashMap<>();
        for (String line : lines) {
            // indexOf gives -1 when there is no '=' and 0 for a leading '=', so both kinds of line
            // are skipped. "minecraft:diamond = 5" yields key minecraft:diamond and value 5.0, and
            // a later duplicate key replaces the earlier one.
            int equals = line.indexOf('=');
            if (equals <= 0) {
                continue;
            }
            try {
                map.put(line.substring(0, equals).trim(), Double.parseDouble(line.substring(equals + 1).trim()));
            } catch (NumberFormatException ignored) {
                // Skip malformed values.
            }
        }
        return map;
    }

    /** Formats a map as {@code id=value} lines, sorted by id. */
    public static List<String> formatPairs(Map<String, Double> map) {
        List<String> lines = new ArrayList<>();
        for (Map.Entry<String, Double> entry : new TreeMap<>(map).entrySet()) {
            double value = entry.getValue();
            // Whole values below 1e15 in magnitude print without a fraction, so 5.0 becomes "5"
            // while 2.5 stays "2.5". Larger whole values use Double.toString, e.g. "1.0E15", which
            // parsePairs still reads back.
            String text = value == Math.rint(value) && Math.abs(value) < 1e15
                    ? Long.toString((long) value) : Double.toString(value);
            lines.add(entry.getKey() + "=" + text);
        }
        return lines;
    }

    private UpgraderConfig() {
    }
}

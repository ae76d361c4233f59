/*
 * Declares the mod's NeoForge config entries on one shared builder, builds them into SPEC and
 * copies their values into UpgraderConfig. onLoad runs apply whenever this spec is loaded or
 * reloaded. save goes the other way: it writes a ConfigSnapshot into the entries, saves the file,
 * then calls apply so the live values match at once. Every entry's range comes from the MIN/MAX
 * constants on ConfigSnapshot, so the stored config and the snapshot share the same limits.
 */
package net.garnovia.upgrader.neoforge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.UpgraderConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Config storage for NeoForge, on the {@link ModConfigSpec} system.
 */
public final class NeoForgeConfig {

    /**
     * Each define call below appends its entry to this one builder. Static fields initialise top
     * to bottom, so all of them exist before SPEC is built further down.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    private static final ModConfigSpec.DoubleValue HOUSE_EDGE = BUILDER
            .comment("Multiplier applied to the raw value ratio. 1.0 = fair odds, 0.9 = 10% house edge.")
            .defineInRange("houseEdge", 0.9D, ConfigSnapshot.HOUSE_EDGE_MIN, ConfigSnapshot.HOUSE_EDGE_MAX);

    private static final ModConfigSpec.DoubleValue MIN_CHANCE = BUILDER
            .comment("Lowest possible success chance (0.001 = 0.1%).")
            .defineInRange("minChance", 0.001D, ConfigSnapshot.MIN_CHANCE_MIN, ConfigSnapshot.MIN_CHANCE_MAX);

    private static final ModConfigSpec.DoubleValue MAX_CHANCE = BUILDER
            .comment("Highest possible success chance. Keeps 'downgrades' from being a free win.")
            .defineInRange("maxChance", 0.9D, ConfigSnapshot.MAX_CHANCE_MIN, ConfigSnapshot.MAX_CHANCE_MAX);

    private static final ModConfigSpec.IntValue SPIN_TICKS = BUILDER
            .comment("How long the wheel spins before the result is applied, in ticks (20 = 1 second).")
            .defineInRange("spinDurationTicks", 70, ConfigSnapshot.SPIN_TICKS_MIN, ConfigSnapshot.SPIN_TICKS_MAX);

    /**
     * The validator only checks that an entry is a string containing '=', so a line such as "x="
     * still passes here. Turning the text after '=' into a number is left to
     * UpgraderConfig.parsePairs.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> VALUE_OVERRIDES = BUILDER
            .comment("Hard-coded item values, format 'modid:item=value'. These win over the built-in table.")
            .defineListAllowEmpty("valueOverrides", List.of(),
                    o -> o instanceof String s && s.contains("="));

    private static final ModConfigSpec.DoubleValue GLOBAL_VALUE_MULTIPLIER = BUILDER
            .comment("Multiplies every item's price, valueOverrides included. 1.0 leaves them "
                    + "alone, 2.0 doubles every number the mod shows or rolls against.")
            .defineInRange("globalValueMultiplier", 1.0D, ConfigSnapshot.GLOBAL_MULTIPLIER_MIN, ConfigSnapshot.GLOBAL_MULTIPLIER_MAX);

    private static final ModConfigSpec.ConfigValue<List<? extends String>> VALUE_MULTIPLIERS = BUILDER
            .comment("Per-item multipliers on top of globalValueMultiplier, format 'modid:item=factor'. "
                    + "2.0 makes that one item's price twice what the rest of the config would give it.")
            .defineListAllowEmpty("valueMultipliers", List.of(),
                    o -> o instanceof String s && s.contains("="));

    /**
     * Blacklist entries only have to be strings; no format is checked, and duplicates are kept
     * until save collapses them.
     */
    private static final ModConfigSpec.ConfigValue<List<? extends String>> BLACKLIST = BUILDER
            .comment("Items that can never be used as an input or picked as a target.")
            .defineListAllowEmpty("blacklist", List.of(),
                    o -> o instanceof String);

    private static final ModConfigSpec.IntValue MAX_TARGET_COUNT = BUILDER
            .comment("Most target items one upgrade may ask for. The item's own stack size still applies.")
            .defineInRange("maxTargetCount", 64, ConfigSnapshot.MAX_TARGET_COUNT_MIN, ConfigSnapshot.MAX_TARGET_COUNT_MAX);

    private static final ModConfigSpec.IntValue ATTEMPT_LIMIT = BUILDER
            .comment("Attempts a player gets per window. 0 removes the limit.")
            .defineInRange("attemptLimit", 0, ConfigSnapshot.ATTEMPT_LIMIT_MIN, ConfigSnapshot.ATTEMPT_LIMIT_MAX);

    private static final ModConfigSpec.IntValue ATTEMPT_WINDOW = BUILDER
            .comment("Length of that window in seconds. 0 removes the limit.")
            .defineInRange("attemptWindowSeconds", 0, ConfigSnapshot.ATTEMPT_WINDOW_MIN, ConfigSnapshot.ATTEMPT_WINDOW_MAX);

    /**
     * Built after every entry above has been defined. An entry declared below this line would not
     * be part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private NeoForgeConfig() {
    }

    /** Applies this mod's config values whenever they are loaded or reloaded. */
    public static void onLoad(final ModConfigEvent event) {
        // Identity check against this spec, so events for any other config are ignored.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        // Nothing to apply while the config is being unloaded.
        if (event instanceof ModConfigEvent.Unloading) {
            return;
        }
        // Both loading and reloading reach here, so the first load and any later file edit feed
        // UpgraderConfig through the same path.
        apply();
    }

    private static void apply() {
        // Both pair lists become maps keyed by item id. The blacklist is copied into a HashSet
        // below, which collapses duplicates for membership checks.
        Map<String, Double> overrides = UpgraderConfig.parsePairs(VALUE_OVERRIDES.get());
        Map<String, Double> multipliers = UpgraderConfig.parsePairs(VALUE_MULTIPLIERS.get());
        // Arguments are positional and several share a type (double or int), so a swapped pair
        // such as minChance and maxChance would still compile; keep the order in step with
        // UpgraderConfig.apply.
        UpgraderConfig.apply(HOUSE_EDGE.get(), MIN_CHANCE.get(), MAX_CHANCE.get(),
                SPIN_TICKS.get(), overrides, new HashSet<>(BLACKLIST.get()),
                MAX_TARGET_COUNT.get(), ATTEMPT_LIMIT.get(), ATTEMPT_WINDOW.get(),
                GLOBAL_VALUE_MULTIPLIER.get(), multipliers);
    }

    /**
     * Pushes a snapshot into the live config, writes it to disk and applies it.
     */
    public static void save(final ConfigSnapshot snapshot) {
        // Each set only changes the value held in memory. Nothing reaches disk until SPEC.save()
        // below, so all the fields are written in one save.
        HOUSE_EDGE.set(snapshot.houseEdge);
        MIN_CHANCE.set(snapshot.minChance);
        MAX_CHANCE.set(snapshot.maxChance);
        SPIN_TICKS.set(snapshot.spinTicks);
        // formatPairs turns the map back into 'key=value' strings, the reverse of what parsePairs
        // does in apply.
        VALUE_OVERRIDES.set(UpgraderConfig.formatPairs(snapshot.valueOverrides));
        GLOBAL_VALUE_MULTIPLIER.set(snapshot.globalValueMultiplier);
        VALUE_MULTIPLIERS.set(UpgraderConfig.formatPairs(snapshot.valueMultipliers));
        // The TreeSet also drops duplicates, e.g. {"b", "a", "a"} becomes ["a", "b"]. It is copied
        // into an ArrayList because the entry holds a list.
        BLACKLIST.set(new ArrayList<>(new TreeSet<>(snapshot.blacklist))); // sorted
        MAX_TARGET_COUNT.set(snapshot.maxTargetCount);
        ATTEMPT_LIMIT.set(snapshot.attemptLimit);
        ATTEMPT_WINDOW.set(snapshot.attemptWindowSeconds);

        SPEC.save();   // <- writes the config file
        apply();       // and the live values follow, without waiting for a reload
    }
}

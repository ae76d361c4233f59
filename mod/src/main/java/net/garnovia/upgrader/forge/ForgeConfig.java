/*
 * Declares the mod's common TOML settings with Forge's config builder and copies them into
 * UpgraderConfig's static state. Forge fires a loading event after it reads the file and a
 * reloading event when the file changes. Both events go through reload, which ignores other specs
 * and specs that are not yet loaded. Then apply parses the override and multiplier lists and
 * passes every value to UpgraderConfig.apply in one call. save goes the other way: it writes a
 * ConfigSnapshot into the spec values, saves the file, then runs apply so the file and the live
 * fields agree.
 */
package net.garnovia.upgrader.forge;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.UpgraderConfig;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Forge config spec. Holds the defaults and keeps the static fields in {@link UpgraderConfig}
 * loaded after Forge reads and writes the TOML file.
 */
public final class ForgeConfig {
    /**
     * Shared builder; each define call below adds one key to the spec that is built into SPEC.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Bounds come from ConfigSnapshot constants, and Forge checks the values it reads from the
     * file against them.
     */
    private static final ForgeConfigSpec.DoubleValue HOUSE_EDGE = BUILDER
            .comment("Multiplier applied to the raw value ratio. 1.0 = fair odds, 0.9 = 10% house edge.")
            .defineInRange("houseEdge", 0.9, ConfigSnapshot.HOUSE_EDGE_MIN, ConfigSnapshot.HOUSE_EDGE_MAX);

    private static final ForgeConfigSpec.DoubleValue MIN_CHANCE = BUILDER
            .comment("Lowest possible success chance (0.001 = 0.1%).")
            .defineInRange("minChance", 0.001, ConfigSnapshot.MIN_CHANCE_MIN, ConfigSnapshot.MIN_CHANCE_MAX);

    private static final ForgeConfigSpec.DoubleValue MAX_CHANCE = BUILDER
            .comment("Highest possible success chance. Keeps 'downgrades' from being a free win.")
            .defineInRange("maxChance", 0.9, ConfigSnapshot.MAX_CHANCE_MIN, ConfigSnapshot.MAX_CHANCE_MAX);

    /**
     * The default of 70 ticks is 3.5 seconds at 20 ticks per second.
     */
    private static final ForgeConfigSpec.IntValue SPIN_TICKS = BUILDER
            .comment("How long the wheel spins before the result is applied, in ticks (20 = 1 second).")
            .defineInRange("spinDurationTicks", 70, ConfigSnapshot.SPIN_TICKS_MIN, ConfigSnapshot.SPIN_TICKS_MAX);

    /**
     * The validator only checks that an entry is a string containing '='; the number after it is
     * read later by UpgraderConfig.parsePairs inside apply.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> VALUE_OVERRIDES = BUILDER
            .comment("Hard-coded item values, format 'modid:item=value'. These win over the built-in table.")
            .defineListAllowEmpty("valueOverrides", List.of(),
                    o -> o instanceof String s && s.contains("="));

    private static final ForgeConfigSpec.DoubleValue GLOBAL_VALUE_MULTIPLIER = BUILDER
            .comment("Multiplies every item's price, valueOverrides included. 1.0 leaves them alone, "
                    + "2.0 doubles every number the mod shows or rolls against.")
            .defineInRange("globalValueMultiplier", 1.0, ConfigSnapshot.GLOBAL_MULTIPLIER_MIN, ConfigSnapshot.GLOBAL_MULTIPLIER_MAX);

    /**
     * Uses the same entry rule as valueOverrides, and apply parses both lists with the same
     * parsePairs call.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> VALUE_MULTIPLIERS = BUILDER
            .comment("Per-item multipliers on top of globalValueMultiplier, format 'modid:item=factor'. "
                    + "2.0 makes that one item's price twice what the rest of the config would give it.")
            .defineListAllowEmpty("valueMultipliers", List.of(),
                    o -> o instanceof String s && s.contains("="));

    /**
     * Any string passes here; apply copies the list into a HashSet, so duplicate entries collapse
     * into one.
     */
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST = BUILDER
            .comment("Items that can never be used as an input or picked as a target.")
            .defineListAllowEmpty("blacklist", List.of(), o -> o instanceof String);

    /**
     * Default is 64; bounds come from ConfigSnapshot like the other numeric values.
     */
    private static final ForgeConfigSpec.IntValue MAX_TARGET_COUNT = BUILDER
            .comment("Most target items one upgrade may ask for. The item's own stack size still applies.")
            .defineInRange("maxTargetCount", 64, ConfigSnapshot.MAX_TARGET_COUNT_MIN, ConfigSnapshot.MAX_TARGET_COUNT_MAX);

    /**
     * attemptLimit and attemptWindowSeconds both default to 0 and are passed to
     * UpgraderConfig.apply as two separate values.
     */
    private static final ForgeConfigSpec.IntValue ATTEMPT_LIMIT = BUILDER
            .comment("Attempts a player gets per window. 0 removes the limit.")
            .defineInRange("attemptLimit", 0, ConfigSnapshot.ATTEMPT_LIMIT_MIN, ConfigSnapshot.ATTEMPT_LIMIT_MAX);

    private static final ForgeConfigSpec.IntValue ATTEMPT_WINDOW = BUILDER
            .comment("Length of that window in seconds. 0 removes the limit.")
            .defineInRange("attemptWindowSeconds", 0, ConfigSnapshot.ATTEMPT_WINDOW_MIN, ConfigSnapshot.ATTEMPT_WINDOW_MAX);

    /**
     * Must stay below every define call: static fields initialize top to bottom, so a value
     * declared after this line would be added to the builder after the spec was built and would
     * not be part of it.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    /** Called once Forge has read the file from disk. */
    public static void onLoad(ModConfigEvent.Loading event) {
        reload(event.getConfig());
    }

    /** Called when the file changes afterwards. */
    public static void onReload(ModConfigEvent.Reloading event) {
        reload(event.getConfig());
    }

    private static void reload(ModConfig config) {
        // Skips events for any other spec, and any event that arrives before this spec holds
        // loaded data, because apply reads every value with get().
        if (config.getSpec() != SPEC || !SPEC.isLoaded()) {
            return;
        }
        apply();
    }

    private static void apply() {
        // Both lists become key-to-number maps here, then go to UpgraderConfig.apply together with
        // the scalar values in a single call.
        Map<String, Double> overrides = UpgraderConfig.parsePairs(VALUE_OVERRIDES.get());
        Map<String, Double> multipliers = UpgraderConfig.parsePairs(VALUE_MULTIPLIERS.get());
        UpgraderConfig.apply(HOUSE_EDGE.get(), MIN_CHANCE.get(), MAX_CHANCE.get(), SPIN_TICKS.get(),
                overrides, new HashSet<>(BLACKLIST.get()), MAX_TARGET_COUNT.get(),
                ATTEMPT_LIMIT.get(), ATTEMPT_WINDOW.get(),
                GLOBAL_VALUE_MULTIPLIER.get(), multipliers);
    }

    /** Writes a {@link ConfigSnapshot} back to disk and to the live static fields. */
    public static void save(ConfigSnapshot snapshot) {
        // Each set changes only the in-memory config value; nothing reaches disk until SPEC.save()
        // below.
        HOUSE_EDGE.set(snapshot.houseEdge);
        MIN_CHANCE.set(snapshot.minChance);
        MAX_CHANCE.set(snapshot.maxChance);
        SPIN_TICKS.set(snapshot.spinTicks);
        VALUE_OVERRIDES.set(UpgraderConfig.formatPairs(snapshot.valueOverrides));
        GLOBAL_VALUE_MULTIPLIER.set(snapshot.globalValueMultiplier);
        VALUE_MULTIPLIERS.set(UpgraderConfig.formatPairs(snapshot.valueMultipliers));
        // The TreeSet sorts and drops duplicates before writing, so a blacklist of ['b','a','b']
        // is stored as ['a','b'].
        BLACKLIST.set(new ArrayList<>(new TreeSet<>(snapshot.blacklist)));
        MAX_TARGET_COUNT.set(snapshot.maxTargetCount);
        ATTEMPT_LIMIT.set(snapshot.attemptLimit);
        ATTEMPT_WINDOW.set(snapshot.attemptWindowSeconds);
        // Writes the new values to the TOML file before apply reads them back out of the spec.
        SPEC.save();
        // Apply straight away so the new values are live at once.
        apply();
    }

    private ForgeConfig() {}
}

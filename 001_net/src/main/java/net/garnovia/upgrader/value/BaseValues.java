package net.garnovia.upgrader.value;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/**
 * Per-item base values and a separate blacklist, both filled once when the class loads and never
 * changed afterwards.
 */
public final class BaseValues {
    /**
     * Items not listed here have no value, so get returns null for them rather than zero.
     */
    private static final Map<class_1792, Double> VALUES = new HashMap<>();
    /**
     * Kept apart from VALUES, so one item can be both valued and blacklisted.
     */
    private static final Set<class_1792> BLACKLIST = new HashSet<>();

    static {
        // --- Value tiers (later entries override earlier ones) ---
        put(1,   class_1802.field_8831, class_1802.field_20412, class_1802.field_29025, class_1802.field_8858,
                class_1802.field_8200, class_1802.field_8110, class_1802.field_8328, class_1802.field_20399,
                class_1802.field_20394, class_1802.field_20401, class_1802.field_20407, class_1802.field_27021,
                class_1802.field_27020, class_1802.field_22000, class_1802.field_23843, class_1802.field_8543,
                class_1802.field_8317, class_1802.field_17532);

        put(2,   class_1802.field_20391, class_1802.field_28866, class_1802.field_8145, class_1802.field_8648,
                class_1802.field_17520, class_1802.field_17531, class_1802.field_8281, class_1802.field_8067,
                class_1802.field_21999, class_1802.field_8696, class_1802.field_28654);

        // Tiers are not in ascending order of value. If an item is listed twice, the later call
        // decides its value, whatever the amount.
        put(4,   class_1802.field_8583, class_1802.field_8684, class_1802.field_8170, class_1802.field_8125,
                class_1802.field_8820, class_1802.field_8652, class_1802.field_37512, class_1802.field_42692,
                class_1802.field_21981, class_1802.field_21982);

        put(3,   class_1802.field_8861, class_1802.field_8567, class_1802.field_8179, class_1802.field_8186,
                class_1802.field_8279, class_1802.field_8803);

        put(6,   class_1802.field_8389, class_1802.field_8046, class_1802.field_8726, class_1802.field_8748,
                class_1802.field_8429, class_1802.field_8209);

        put(30,  class_1802.field_20414, class_1802.field_8323, class_1802.field_8233);

        put(4,   class_1802.field_8276, class_1802.field_8153, class_1802.field_8606, class_1802.field_8511,
                class_1802.field_8680, class_1802.field_8794);

        put(12,  class_1802.field_8745, class_1802.field_8777, class_1802.field_8245, class_1802.field_8662,
                class_1802.field_8434);

        put(20,  class_1802.field_8054, class_1802.field_8135, class_1802.field_28410);

        put(50,  class_1802.field_8634, class_1802.field_8894, class_1802.field_8614, class_1802.field_8864);

        put(120, class_1802.field_8070, class_1802.field_8073, class_1802.field_8815);
        put(6,   class_1802.field_8713, class_1802.field_8725);
        put(8,   class_1802.field_8601, class_1802.field_8759);
        put(10,  class_1802.field_27022, class_1802.field_33401);
        put(12,  class_1802.field_8155, class_1802.field_27063, class_1802.field_8620);
        put(35,  class_1802.field_33400);
        put(40,  class_1802.field_8695);
        put(55,  class_1802.field_33402);
        put(60,  class_1802.field_8687);
        put(140, class_1802.field_8477);
        put(400, class_1802.field_22019);
        put(1200, class_1802.field_22021, class_1802.field_8207);
        put(300, class_1802.field_38746, class_1802.field_8535, class_1802.field_8175);
        put(600, class_1802.field_8448, class_1802.field_41946);
        put(800, class_1802.field_8288);
        put(1500, class_1802.field_8547, class_1802.field_8367);
        put(2500, class_1802.field_8833);
        put(2500, class_1802.field_8137);
        put(4000, class_1802.field_8791);
        put(20000, class_1802.field_8840);
        // --- End value tiers ---

        // --- Blacklist ---
        BLACKLIST.add(class_1802.field_8542);
        BLACKLIST.add(class_1802.field_8077);
        BLACKLIST.add(class_1802.field_30904);
        BLACKLIST.add(class_1802.field_8238);
        BLACKLIST.add(class_1802.field_8615);
        BLACKLIST.add(class_1802.field_16538);
        BLACKLIST.add(class_1802.field_8866);
        BLACKLIST.add(class_1802.field_8799);
        BLACKLIST.add(class_1802.field_8468);
        BLACKLIST.add(class_1802.field_8220);
        BLACKLIST.add(class_1802.field_8688);
        BLACKLIST.add(class_1802.field_8361);
        BLACKLIST.add(class_1802.field_8849);
        BLACKLIST.add(class_1802.field_27065);
        BLACKLIST.add(class_1802.field_8827);
        BLACKLIST.add(class_1802.field_38418);
        BLACKLIST.add(class_1802.field_8060);
        BLACKLIST.add(class_1802.field_8365);
        BLACKLIST.add(class_1802.field_8519);
        BLACKLIST.add(class_1802.field_8225);
        BLACKLIST.add(class_1802.field_8401);
        BLACKLIST.add(class_1802.field_29213);
        BLACKLIST.add(class_1802.field_8541);
        BLACKLIST.add(class_1802.field_8596);
        BLACKLIST.add(class_1802.field_8292);
        BLACKLIST.add(class_1802.field_8148);
        BLACKLIST.add(class_1802.field_47314);
        BLACKLIST.add(class_1802.field_48847);
        BLACKLIST.add(class_1802.field_42689);
        BLACKLIST.add(class_1802.field_43191);
        BLACKLIST.add(class_1802.field_47315);
        BLACKLIST.add(class_1802.field_50139);
        BLACKLIST.add(class_1802.field_8574);
        BLACKLIST.add(class_1802.field_8436);
        BLACKLIST.add(class_1802.field_8150);
        BLACKLIST.add(class_1802.field_8087);
        BLACKLIST.add(class_1802.field_8598);
        BLACKLIST.add(class_1802.field_8360);
        BLACKLIST.add(class_1802.field_8766);
        BLACKLIST.add(class_1802.field_8204);
        // --- End blacklist ---
    }

    /**
     * Gives every listed item the same value, and a repeated item overwrites its earlier entry.
     * For example, put(1200, a, b) stores 1200.0 for both a and b.
     */
    private static void put(double value, class_1792... items) {
        for (class_1792 item : items) {
            VALUES.put(item, value);
        }
    }

    /**
     * Returns null for unlisted items, so callers must check before unboxing.
     */
    public static Double get(class_1792 item) {
        return VALUES.get(item);
    }

    /**
     * True only for items added in the static block. VALUES plays no part in this check.
     */
    public static boolean isBlacklisted(class_1792 item) {
        return BLACKLIST.contains(item);
    }

    private BaseValues() { }
}

package net.garnovia.upgrader.value;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import net.garnovia.upgrader.UpgraderConfig;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** An override replaces the built-in value, the global and per-item multipliers apply to it, a blacklist gives 0. */
class ItemValuesTest {
    @Test
    void overrideThenMultipliersThenBlacklist() {
        double base = ItemValues.unitValue(null, Items.DIAMOND);
        assertEquals(BaseValues.get(Items.DIAMOND), base, 1e-9);

        UpgraderConfig.apply(0.9, 0.001, 0.9, 70, Map.of("minecraft:diamond", 10.0, "minecraft:bedrock", 5.0),
                Set.of("minecraft:emerald"), 64, 0, 0, 2.0, Map.of("minecraft:diamond", 3.0));
        assertEquals(60, ItemValues.unitValue(null, Items.DIAMOND), 1e-9);
        assertEquals(0, ItemValues.unitValue(null, Items.EMERALD));
        // The built-in blacklist holds even against an override.
        assertEquals(0, ItemValues.unitValue(null, Items.BEDROCK));
        assertEquals(false, ItemValues.catalog(null).contains(Items.EMERALD));
    }
}

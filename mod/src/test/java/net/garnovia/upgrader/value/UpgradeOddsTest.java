package net.garnovia.upgrader.value;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import net.garnovia.upgrader.UpgraderConfig;
import org.junit.jupiter.api.Test;

/** The win chance: house edge × invested ÷ target, clamped to [minChance, maxChance]; nothing invested or no target gives 0. */
class UpgradeOddsTest {
    @Test
    void chanceAppliesHouseEdgeAndClamps() {
        UpgraderConfig.apply(0.8, 0.05, 0.75, 70, Map.of(), Set.of(), 64, 0, 0, 1.0, Map.of());
        assertEquals(0.4, UpgradeOdds.chance(50, 100), 1e-9);
        assertEquals(0.05, UpgradeOdds.chance(1, 1000), 1e-9);
        assertEquals(0.75, UpgradeOdds.chance(500, 100), 1e-9);
        assertEquals(0, UpgradeOdds.chance(0, 100));
        assertEquals(0, UpgradeOdds.chance(50, 0));
    }
}

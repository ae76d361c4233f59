/*
 * Checks the config-line parser and printer against each other: parsing drops bad lines, printing
 * sorts the ids and trims whole numbers, and parsing the printed lines gives back the same map.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Config lines "id=value": malformed lines are skipped, a repeated id keeps the later value; lines print sorted, whole values without ".0". */
class UpgraderConfigPairsTest {
    @Test
    void parseSkipsMalformedAndFormatRoundTrips() {
        Map<String, Double> parsed = UpgraderConfig.parsePairs(List.of(
                "minecraft:diamond = 5", "no equals", "=3", "minecraft:dirt=abc", "minecraft:gold_ingot=2.5",
                "minecraft:diamond=6"));
        // Three of the six lines survive. "no equals" has no '=', "=3" has nothing before it, and
        // "abc" is no number. The spaces around '=' in the diamond line are trimmed, and its 5
        // gives way to the later 6.
        assertEquals(Map.of("minecraft:diamond", 6.0, "minecraft:gold_ingot", 2.5), parsed);
        List<String> lines = UpgraderConfig.formatPairs(Map.of("minecraft:gold_ingot", 2.5, "minecraft:diamond", 6.0, "minecraft:emerald", 1e8));
        // 1e8 prints in full as 100000000, not in exponent form, and 6.0 prints as 6.
        assertEquals(List.of("minecraft:diamond=6", "minecraft:emerald=100000000", "minecraft:gold_ingot=2.5"), lines);
        assertEquals(Map.of("minecraft:diamond", 6.0, "minecraft:emerald", 1e8, "minecraft:gold_ingot", 2.5), UpgraderConfig.parsePairs(lines));
    }
}

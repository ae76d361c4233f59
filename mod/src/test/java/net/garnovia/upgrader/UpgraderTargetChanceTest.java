/*
 * A Fabric client stakes eight diamonds, searches the picker for nether_star and picks it. The
 * test then checks the target slot, its value and the chance in the last screen dump.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A target picked in the picker shows its value and the chance: 0.9 × 1120 ÷ 2500 = 40.32%. */
class UpgraderTargetChanceTest {
    @Test
    void pickedTargetShowsChance() throws Exception {
        String out = Play.run("fabric", false,
                "give upgrader:upgrader", "give minecraft:diamond 8", "hold 0", "use",
                "click 266 297", "click 225 93",
                "click 415 93", "type nether_star", "click 203 103", "screen");
        // lastIndexOf keeps only the final dump, taken after the pick.
        String shown = out.substring(out.lastIndexOf("> screen:"));
        assertTrue(shown.contains("item 407,85 minecraft:nether_star"), out);
        assertTrue(shown.contains("\"Value: 2500\""), out);
        // The stake of 1120 is 8 diamonds at 140 each.
        assertTrue(shown.contains("\"40.32%\""), out);
    }
}

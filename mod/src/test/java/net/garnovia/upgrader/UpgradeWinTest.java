package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * With the chances set to 100% in the settings, 8 diamonds (1120) for a nether star (2500, 40% by default) spin and
 * the win puts the target in the input slot.
 * At the x4 spin speed the server settles after 70 / 4 = 17 ticks, not 70.
 */
class UpgradeWinTest {
    @Test
    void winGivesTheTargetAtTheChosenSpeed() throws Exception {
        String out = Play.run("fabric", false,
                "chat /upgraderconfig", "click 448 72", "key ctrl+A", "type 1", "click 448 96", "key ctrl+A", "type 1",
                "click 320 342",
                "give upgrader:upgrader", "give minecraft:diamond 8", "hold 0", "use",
                "click 266 297", "click 225 93",
                "click 415 93", "type nether_star", "click 203 103",
                "click 249 82", "click 249 82", "click 254 183", "tick 10", "inv", "tick 8", "inv");
        assertEquals(1.0, UpgraderConfig.minChance);
        String[] inv = out.split("> inv:");
        assertTrue(inv[1].contains("open menu #1 UpgraderMenu"), out);
        assertFalse(inv[1].contains("menu slot 0:"), out);
        assertTrue(inv[2].contains("menu slot 0: 1 minecraft:nether_star"), out);
        assertFalse(inv[2].contains("minecraft:diamond"), out);
    }
}

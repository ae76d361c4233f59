package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * With house edge 0.01 and no minimum chance set in the settings, one dirt (1) for a nether star (2500) wins with
 * 0.0004%: the spin is lost, the dirt is gone and nothing is given.
 */
class UpgradeLossTest {
    @Test
    void lossKeepsNothing() throws Exception {
        String out = Play.run("forge", false,
                "title", "click 182 232", "click 448 48", "key ctrl+A", "type 0.01", "click 448 72", "key ctrl+A",
                "type 0", "click 320 342",
                "give upgrader:upgrader", "give minecraft:dirt", "hold 0", "use",
                "click 266 297", "click 225 93",
                "click 415 93", "type nether_star", "click 203 103",
                "click 254 183", "tick 80", "key ESCAPE", "inv");
        assertEquals(0.01, UpgraderConfig.houseEdge);
        assertEquals(0.0, UpgraderConfig.minChance);
        String inv = out.substring(out.lastIndexOf("> inv:"));
        assertTrue(inv.contains("slot 0: 1 upgrader:upgrader"), out);
        assertFalse(inv.contains("minecraft:dirt"), out);
        assertFalse(inv.contains("minecraft:nether_star"), out);
    }
}

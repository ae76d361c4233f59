package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Config;
import net.garnovia.upgrader.Play;
import net.garnovia.upgrader.UpgraderConfig;
import org.junit.jupiter.api.Test;

/**
 * Forge: key L opens the value editor; an arrow key in a value box moves its cursor, not the page; a non-op's save is
 * refused; an op sets the diamond's value and the shop buy multiplier, and every client (the editor too) shows the
 * new numbers.
 */
class ValueEditorTest {
    @Test
    void opSetsItemAndEconomyValues() throws Exception {
        String out = Play.run("forge", false,
                "key L", "tick", "screen", "type diamond", "click 395 101", "key ctrl+A", "type 200", "key LEFT",
                "click 461 101",
                "op", "click 461 101", "screen",
                "click 275 55", "click 395 101", "key ctrl+A", "type 2", "click 461 101", "screen",
                "deop", "click 461 101");
        assertTrue(out.contains("screen ValueEditorScreen \"Value Editor\""), out);
        assertTrue(out.contains("chat: §cYou don't have permission to edit item values."), out);
        assertTrue(out.contains("text 186,93 #FFE6EAF2 \"Diamond\"\ntext 186,102 #FFF2C94C \"= 200\""), out);
        assertTrue(out.contains("chat: buy set to 2.0") && out.contains("text 162,102 #FFF2C94C \"x2\""), out);
        assertTrue(out.contains("chat: §cYou don't have permission to edit prices."), out);
        assertEquals(200.0, UpgraderConfig.valueOverrides.get("minecraft:diamond"));
        assertEquals(2.0, Config.shopBuyMultiplier);
    }
}

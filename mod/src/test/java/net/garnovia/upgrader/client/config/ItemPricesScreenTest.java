package net.garnovia.upgrader.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import net.garnovia.upgrader.Play;
import net.garnovia.upgrader.UpgraderConfig;
import org.junit.jupiter.api.Test;

/**
 * The item prices screen searches, sorts by price, edits an override and a multiplier (the final price follows),
 * blacklists an item, filters to the changed rows; Done on the settings screen saves those edits.
 */
class ItemPricesScreenTest {
    @Test
    void searchSortEditAndSave() throws Exception {
        String out = Play.run("forge", false,
                "title", "click 182 232", "click 214 342", "click 200 31", "type diamond",
                "click 512 31", "screen",
                "click 403 74", "type 100", "click 457 74", "type 2", "screen",
                "click 538 74", "click 435 31", "click 435 31", "click 435 31", "screen",
                "click 320 343", "click 320 342");
        String sorted = out.substring(out.indexOf("> click 512 31"));
        assertTrue(sorted.startsWith("> click 512 31: click 512,31: Button \"Name\""), sorted);
        // Price up: Diamond (140), Diamond Sword (281), Diamond Pickaxe (421), then the unpriced ones.
        assertTrue(sorted.indexOf("text 112,65 #FFFFFFFF \"Diamond\"") > 0
                && sorted.indexOf("text 112,89 #FFFFFFFF \"Diamond Sword\"") > 0
                && sorted.indexOf("text 112,113 #FFFFFFFF \"Diamond Pickaxe\"") > 0, sorted);
        assertTrue(out.contains("Prices of this world - 8 of 199 items shown"), out);
        String edited = out.substring(out.indexOf("> type 2:"));
        assertTrue(edited.contains("text 506,70 #FFFFFFFF \"200\""), edited);
        String changed = out.substring(out.indexOf("> click 538 74"));
        assertTrue(changed.contains("text 414,27 #FFFFFFFF \"Changed\"") && changed.contains("text 518,70 #FFA0A0A0 \"—\"")
                && changed.contains("1 of 199 items shown"), changed);

        assertEquals(Map.of("minecraft:diamond", 100.0), UpgraderConfig.valueOverrides);
        assertEquals(Map.of("minecraft:diamond", 2.0), UpgraderConfig.valueMultipliers);
        assertEquals(Set.of("minecraft:diamond"), UpgraderConfig.blacklist);
    }
}

/*
 * Opens the sell page on NeoForge with diamonds, gold and sticks beside the upgrader. It sells one
 * stack, one item, then everything, and checks the chat totals and what stays in the inventory.
 */
package net.garnovia.upgrader.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Play;
import org.junit.jupiter.api.Test;

/** NeoForge: the sell page sells a stack, one (right-click), all after the confirming second click; mod items stay. */
class SellTest {
    @Test
    void sellStackOneAndAll() throws Exception {
        String out = Play.run("neoforge", false,
                "give upgrader:upgrader", "give minecraft:diamond 5", "give minecraft:gold_ingot 10",
                "give minecraft:stick 3", "hold 0", "use", "click 210 277",
                "click 280 185", "click 262 185 1", "click 244 185", "click 320 217", "inv", "click 320 217", "inv");
        // Ten gold ingots bring 400 UC, 40 each, on a starting balance of 5000.
        assertTrue(out.contains("chat: Sold 10 items for 400 UC. Balance: 5 400 UC"), out);
        // The right-click sells a single diamond, at 140.
        assertTrue(out.contains("chat: Sold 1 items for 140 UC. Balance: 5 540 UC"), out);
        assertTrue(out.contains("> click 244 185: click 244,185: nothing\n"), out);
        // The first click on sell-all only plays the button sound; the sale waits for the second.
        assertTrue(out.contains("> click 320 217: click 320,217: nothing | sound: minecraft:ui.button.click\n"), out);
        // The 7 items left are 4 diamonds and 3 sticks: 4 × 140 = 560, so the sticks add 2, and
        // 5540 + 562 = 6102.
        assertTrue(out.contains("chat: Sold 7 items for 562 UC. Balance: 6 102 UC"), out);
        String after = out.substring(out.lastIndexOf("> inv"));
        // Only the upgrader remains, in slot 0.
        assertTrue(after.contains("slot 0: 1 upgrader:upgrader") && !after.contains("slot 1:"), after);
    }
}

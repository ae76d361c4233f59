/*
 * Plays a scripted Fabric session through Play.run and searches the returned text for chat lines
 * and the final inventory dump, covering three stick buys and one refused buy.
 */
package net.garnovia.upgrader.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Play;
import org.junit.jupiter.api.Test;

/** Fabric: the upgrader screen's shop buys one, up to 8 (right-click) and a stack (shift); too poor is refused. */
class ShopBuysTest {
    @Test
    void buyOneEightStackAndTooPoor() throws Exception {
        // The three clicks on the same point differ only in their last word (none, 1, shift), and
        // the chat checks below tie them to x1, x8 and x64.
        String out = Play.run("fabric", false,
                "give upgrader:upgrader", "hold 0", "use", "click 210 229",
                "click 199 113", "click 199 113 1", "click 199 113 shift", "click 379 221 shift", "inv");
        // Balances use a space as the thousands separator, and 4 999 + 1 puts the starting balance
        // at 5 000.
        assertTrue(out.contains("chat: Bought Stick x1 for 1 UC. Balance: 4 999 UC"), out);
        assertTrue(out.contains("chat: Bought Stick x8 for 8 UC. Balance: 4 991 UC"), out);
        assertTrue(out.contains("chat: Bought Stick x64 for 64 UC. Balance: 4 927 UC"), out);
        assertTrue(out.contains("chat: Not enough UC: you need 13 440, you have 4 927"), out);
        // The 1 + 8 + 64 = 73 sticks bought fill one stack of 64 and leave 9 in the next slot.
        assertTrue(out.contains("slot 1: 64 minecraft:stick") && out.contains("slot 2: 9 minecraft:stick"), out);
        assertTrue(!out.contains("minecraft:diamond "), out);
    }
}

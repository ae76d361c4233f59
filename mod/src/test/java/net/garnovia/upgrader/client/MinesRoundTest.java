package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/**
 * A round with the whole balance (5000) on one mine: start charges the bet, a clicked and a random cell are revealed
 * with the multiplier and payout shown, cashing out credits the payout and adds it to the history. Where the mine lies
 * is random: the answer lines tell whether a reveal hit it (then the bet is lost and no new round can start).
 */
class MinesRoundTest {
    @Test
    void revealAndCashOut() throws Exception {
        String out = Play.run("fabric", false, "send flashstake:open_mines", "click 218 115", "click 119 179",
                "click 273 308", "click 348 182", "click 498 308", "sleep 300", "screen",
                "click 273 308", "sleep 800", "screen");
        assertTrue(out.contains("\"-5 000\""), out);
        if (out.contains("generic.explode")) {
            assertEquals(0, ClientEconomy.balance());
            assertTrue(out.contains("\"BOOM!\""), out);
            return;
        }
        // two safe picks of 1 mine: 25/24 * 24/23 * 0.97 = 1.054 -> x1.05, payout 5250
        assertTrue(out.contains("#FFFACC15 \"×1.05\""), out);
        assertTrue(out.contains("\"CASH OUT 5 250\""), out);
        assertEquals(5250, ClientEconomy.balance());
        assertTrue(out.contains("\"+◆ 5 250\""), out);
        assertTrue(out.contains("\"+250\""), out);
    }
}

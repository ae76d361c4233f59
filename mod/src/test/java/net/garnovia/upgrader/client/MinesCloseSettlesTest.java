package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/**
 * Closing the screen mid-round settles it: with no pick the bet comes back (not in the history), after a safe pick
 * the round is cashed out (in the history). Whether the pick hit the mine is read from the answer lines.
 */
class MinesCloseSettlesTest {
    @Test
    void closeRefundsOrCashesOut() throws Exception {
        String out = Play.run("fabric", false, "send flashstake:open_mines", "click 273 308", "key ESCAPE",
                "send flashstake:open_mines", "screen",
                "click 119 179", "click 273 308", "click 268 102", "key ESCAPE",
                "send flashstake:open_mines", "screen");
        assertTrue(out.contains("\"nothing yet\""), out);
        assertFalse(MinesScreen.roundActive());
        if (out.contains("generic.explode")) {
            assertEquals(4900, ClientEconomy.balance());
            return;
        }
        assertEquals(5000 - 100 + 101, ClientEconomy.balance());
        assertTrue(out.contains("\"+1\""), out);
    }
}

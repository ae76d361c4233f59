/*
 * Types three bets into the Mines bet box (9, 5001 and 10) and presses PLAY after the first two.
 * It checks that no round starts and no money moves.
 */
package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/** A bet below 10 or above the balance cannot start a round; 10 can. */
class MinesBetBoundsTest {
    @Test
    void playOnlyWithinBounds() throws Exception {
        // The backspaces first clear the box: three for the text already there, one for the 9 and
        // four for 5001.
        String out = Play.run("fabric", false, "send flashstake:open_mines",
                "click 170 95", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 9", "click 273 308",
                "click 170 95", "key BACKSPACE", "type 5001", "click 273 308",
                "click 170 95", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 10", "screen");
        // split gives one more piece than there are matches, so 3 means both PLAY clicks hit an
        // inactive button.
        assertEquals(3, out.split("click 273,308: StyledButton \"PLAY\" \\(inactive\\)").length, out);
        assertFalse(out.contains("note_block.pling"), out);
        // With 10 typed, PLAY is listed without "inactive", optionally focused.
        assertTrue(out.matches("(?s).*widget StyledButton \\S+ \\S+ \"PLAY\"( focused)?\n.*"), out);
        assertEquals(5000, ClientEconomy.balance());
        assertFalse(MinesScreen.roundActive());
    }
}

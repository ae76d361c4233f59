package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/**
 * With 24 mines a reveal almost always hits one: the round ends and the bet is lost. The one safe cell in 25 ends the
 * round too, cashing out x24.25; the answer lines tell which.
 */
class MinesBoomTest {
    @Test
    void mineLosesBet() throws Exception {
        String out = Play.run("fabric", false, "send flashstake:open_mines", "click 220 179", "click 273 308",
                "click 268 102", "sleep 800", "screen");
        assertFalse(MinesScreen.roundActive());
        if (!out.contains("generic.explode")) {
            assertEquals(5000 - 100 + 2425, ClientEconomy.balance());
            return;
        }
        assertEquals(4900, ClientEconomy.balance());
        assertTrue(out.contains("\"-◆ 100\""), out);
        assertTrue(out.contains("#FFEF4444 \"BOOM!\""), out);
        assertTrue(out.matches("(?s).*widget StyledButton \\S+ \\S+ \"PLAY\"( focused)?\n.*"), out);
    }
}

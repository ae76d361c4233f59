package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/** The client sends the Mines open packet: the server opens the menu and the Mines screen shows the player's balance. */
class MinesOpensTest {
    @Test
    void screenShowsBalance() throws Exception {
        String out = Play.run("fabric", false, "send flashstake:open_mines", "screen");
        assertTrue(out.contains("screen MinesScreen \"Mines\""), out);
        assertTrue(out.contains("\"5 000\""), out);
        assertTrue(out.matches("(?s).*widget StyledButton \\S+ \\S+ \"PLAY\"( focused)?\n.*"), out);
    }
}

/*
 * Opens Mines with the client packet, clicks the back chip at 111,46 and expects the upgrader
 * screen in the following dump.
 */
package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/** The Mines screen's back chip opens the upgrader. */
class MinesBackTest {
    @Test
    void backOpensUpgrader() throws Exception {
        String out = Play.run("fabric", false, "send flashstake:open_mines", "click 111 46", "screen");
        assertTrue(out.contains("screen: screen UpgraderScreen \"Upgrader\""), out);
    }
}

/*
 * Drives one Forge session through Play.run and checks its transcript: the upgrader item succeeds
 * on the server and opens UpgraderMenu and UpgraderScreen, op allows /coins set, and after the
 * restart a plain /coins reports the stored balance.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Forge launch: the upgrader opens its menu and screen, /coins runs, a restart keeps the balance. */
class ForgeStartTest {
    @Test
    void startsUsesCommandsAndKeepsData() throws Exception {
        String out = Play.run("forge", false,
                "give upgrader:upgrader", "hold 0", "use", "screen", "inv", "key ESCAPE",
                "op", "chat /coins set Player 1234", "restart", "chat /coins");
        assertTrue(out.contains("> use: used 1 upgrader:upgrader \"Upgrader\": server SUCCESS"), out);
        assertTrue(out.contains("screen UpgraderScreen \"Upgrader\""), out);
        assertTrue(out.contains("open menu #1 UpgraderMenu"), out);
        // The balance is printed with a space between the thousands, so 1234 shows as 1 234.
        assertTrue(out.contains("> chat /coins set Player 1234: command /coins set Player 1234 | chat: Player has 1 234 UC"), out);
        assertTrue(out.contains("> chat /coins: command /coins | chat: Player has 1 234 UC"), out);
    }
}

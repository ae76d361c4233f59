package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Forge: a new player has the starting balance; /coins get|give|set and /reload need op; /pay refuses paying
 * oneself and an amount under 1; a restart keeps the balance and the cases opened; a balance keeps whole cents.
 */
class CoinsCommandsTest {
    @Test
    void coinsPayReloadAndRestart() throws Exception {
        String out = Play.run("forge", false,
                "chat /coins", "chat /coins give Player 100", "chat /reload", "op",
                "chat /coins give Player 100.5", "chat /coins set Player 1234.567", "chat /coins get Player",
                "chat /pay Player 10", "chat /pay Player 0.5",
                "give upgrader:upgrader", "hold 0", "use", "click 210 253", "click 226 115", "click 320 162", "key ESCAPE",
                "chat /reload", "chat /coins set Player 800", "restart", "chat /coins", "use", "click 430 228", "screen",
                "key ESCAPE", "chat /coins set Player 0.29", "chat /coins give Player 0.21");
        assertTrue(out.contains("> chat /coins: command /coins | chat: Player has 5 000 UC\n"), out);
        assertTrue(out.contains("> chat /coins give Player 100: command /coins give Player 100 | chat: Incorrect argument"), out);
        assertTrue(out.contains("> chat /reload: command /reload | chat: Unknown or incomplete command"), out);
        assertTrue(out.contains("chat: Player has 5 101 UC") && out.contains("command /coins get Player | chat: Player has 1 235 UC"), out);
        assertTrue(out.contains("> chat /pay Player 10: command /pay Player 10 | chat: You cannot pay yourself"), out);
        assertTrue(out.contains("> chat /pay Player 0.5: command /pay Player 0.5 | chat: Double must not be less than 1.0"), out);
        assertTrue(out.contains("> chat /reload: command /reload | chat: Reloading!\n"), out);
        String after = out.substring(out.indexOf("> restart"));
        assertTrue(after.contains("> chat /coins: command /coins | chat: Player has 800 UC"), after);
        assertTrue(after.contains("text 432,233 #FFF2C94C \"1\""), after);
        // 0.29 is kept to the cent: with 0.21 it makes 0.50, shown as 1
        assertTrue(after.contains("command /coins give Player 0.21 | chat: Player has 1 UC"), after);
    }
}

package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The NeoForge launch: the upgrader opens its menu and screen, a staked upgrade charges the balance, a command runs,
 * a restart keeps the balance.
 */
class NeoForgeStartTest {
    @Test
    void startsUsesAndKeepsData() throws Exception {
        String out = Play.run("neoforge", false,
                "give upgrader:upgrader", "hold 0", "use", "inv",
                // stake 510 of 5000, the x2 chip picks a target, upgrade: the stake is charged
                "click 200 209", "click 341 183", "click 254 183", "tick 80", "key ESCAPE",
                "op", "chat /reload", "restart", "use", "screen");
        assertTrue(out.contains("> use: used 1 upgrader:upgrader \"Upgrader\": server SUCCESS"), out);
        assertTrue(out.contains("open menu #1 UpgraderMenu"), out);
        assertTrue(out.contains("> chat /reload: command /reload | chat: Reloading!"), out);
        assertTrue(out.contains("> restart: restarted"), out);
        String after = out.substring(out.indexOf("> restart:"));
        assertTrue(after.contains("screen UpgraderScreen \"Upgrader\""), out);
        assertTrue(after.contains("\"Balance: 4 490 UC\""), out);
    }
}

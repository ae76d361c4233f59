package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The Fabric launch: the upgrader opens its menu and screen, /upgraderconfig opens the settings, a restart keeps the balance. */
class FabricStartTest {
    @Test
    void startsUsesCommandsAndKeepsData() throws Exception {
        String out = Play.run("fabric", false,
                "give upgrader:upgrader", "hold 0", "use", "inv",
                // stake 510 of 5000, the x2 chip picks a target, upgrade: the stake is charged
                "click 200 209", "click 341 183", "click 254 183", "tick 80", "key ESCAPE",
                "chat /upgraderconfig", "screen", "key ESCAPE",
                "restart", "use", "screen");
        assertTrue(out.contains("> use: used 1 upgrader:upgrader \"Upgrader\": server SUCCESS"), out);
        assertTrue(out.contains("open menu #1 UpgraderMenu"), out);
        assertTrue(out.contains("> chat /upgraderconfig: client command /upgraderconfig"), out);
        assertTrue(out.contains("screen UpgraderConfigScreen \"Upgrader Settings\""), out);
        String after = out.substring(out.indexOf("> restart:"));
        assertTrue(after.contains("screen UpgraderScreen \"Upgrader\""), out);
        assertTrue(after.contains("\"Balance: 4 490 UC\""), out);
    }
}

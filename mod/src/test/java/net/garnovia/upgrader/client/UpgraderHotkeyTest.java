package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/** In game with no screen open, the hotkey (O) asks the server to open the upgrader. */
class UpgraderHotkeyTest {
    @Test
    void keyOOpensUpgrader() throws Exception {
        String out = Play.run("fabric", false, "key O", "tick", "screen");
        assertTrue(out.contains("screen: screen UpgraderScreen \"Upgrader\""), out);
    }
}

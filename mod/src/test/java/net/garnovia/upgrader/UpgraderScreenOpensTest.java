package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The player uses the upgrader item, the menu opens on the server and the screen on the client; an input shows its value. */
class UpgraderScreenOpensTest {
    @Test
    void inputShowsItsValue() throws Exception {
        String out = Play.run("forge", false,
                "give upgrader:upgrader", "give minecraft:diamond 8", "hold 0", "use",
                "click 266 297", "click 225 93", "tick 5", "screen");
        assertTrue(out.contains("screen UpgraderScreen \"Upgrader\""), out);
        assertTrue(out.contains("\"Value: 1120\""), out);
    }
}

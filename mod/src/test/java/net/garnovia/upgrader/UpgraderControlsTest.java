package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The preset chip, the count slider and the stake slider change what the server syncs: the 75% chip picks the
 * nearest target (heart of the sea, 1200: 84%), 64 of it cost 76 800 (1.31%), a stake of 510 raises it (1.91%).
 */
class UpgraderControlsTest {
    @Test
    void presetCountAndStakeChangeTheSync() throws Exception {
        String out = Play.run("forge", false,
                "give upgrader:upgrader", "give minecraft:diamond 8", "hold 0", "use",
                "click 266 297", "click 225 93",
                "click 446 183", "screen", "click 450 141", "screen", "click 200 209", "screen");
        String[] frames = out.split("> screen:");
        assertTrue(frames[1].contains("item 407,85 minecraft:heart_of_the_sea") && frames[1].contains("\"84.00%\""), out);
        assertTrue(frames[2].contains("\"Amount: 64 / 64\"") && frames[2].contains("\"1.31%\""), out);
        assertTrue(frames[3].contains("\"Stake: 510 UC\"") && frames[3].contains("\"1.91%\""), out);
    }
}

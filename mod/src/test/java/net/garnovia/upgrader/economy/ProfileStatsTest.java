package net.garnovia.upgrader.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Play;
import org.junit.jupiter.api.Test;

/**
 * NeoForge: after one upgrade (won or lost) and one armor case, the profile counts the game and the case, and the
 * highest balance keeps the starting balance the player held before spending.
 */
class ProfileStatsTest {
    @Test
    void profileShowsUpgradeAndCase() throws Exception {
        String out = Play.run("neoforge", false,
                "give upgrader:upgrader", "give minecraft:diamond 8", "hold 0", "use",
                "click 249 82", "click 249 82", "click 266 297", "click 225 93", "click 341 183", "click 254 183",
                "sleep 1500", "tick 40",
                "click 210 253", "click 315 115", "click 320 162", "click 215 279", "click 215 279",
                "click 430 228", "screen");
        assertTrue(out.contains("text 284,112 #FF8790A3 \"Games: 1\""), out);
        boolean won = out.contains("text 432,177 #FF4CD964 \"1\"") && out.contains("text 432,191 #FFEE8A2B \"0\"");
        boolean lost = out.contains("text 432,177 #FF4CD964 \"0\"") && out.contains("text 432,191 #FFEE8A2B \"1\"");
        assertTrue(won || lost, out);
        assertTrue(out.contains("text 432,233 #FFF2C94C \"1\""), out);
        assertTrue(out.contains("text 410,149 #FFF2C94C \"2 500\"") && out.contains("text 410,163 #FFF2C94C \"5 000\""), out);
    }
}

package net.garnovia.upgrader.economy;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Play;
import org.junit.jupiter.api.Test;

/**
 * Fabric: the stake slider dragged past its end stops at the whole coins the player has; spending afterwards
 * lowers the stake to the new balance.
 */
class StakeCappedTest {
    @Test
    void stakeCappedByBalance() throws Exception {
        String out = Play.run("fabric", false,
                "give upgrader:upgrader", "hold 0", "use", "click 210 229", "click 199 113", "click 215 279",
                "click 186 206", "drag 400 206", "release 400 206", "tick 2", "screen",
                "click 210 229", "click 199 113 1", "click 215 279", "tick 2", "screen");
        int first = out.indexOf("> screen");
        String staked = out.substring(first), spent = out.substring(out.indexOf("> screen", first + 1));
        assertTrue(staked.contains("\"Stake: 4 999 UC\"") && staked.contains("\"Total stake: 4999\""), staked);
        assertTrue(spent.contains("\"Balance: 4 991 UC\"") && spent.contains("\"Stake: 4 991 UC\"")
                && spent.contains("\"Total stake: 4991\""), spent);
    }
}

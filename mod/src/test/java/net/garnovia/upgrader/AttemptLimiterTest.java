/*
 * Sets limit and window through UpgraderConfig.apply, records starts for two players and reads
 * each player's cooldown, so one player's records are shown not to count against the other.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** At most attemptLimit starts per attemptWindowSeconds, per player; a limit or window of 0 turns the limiter off. */
class AttemptLimiterTest {
    /**
     * Only limit and window vary; every other apply argument is fixed, so each call also resets
     * the rest of the config to the same values.
     */
    private static void limits(int limit, int window) {
        UpgraderConfig.apply(0.9, 0.001, 0.9, 70, Map.of(), Set.of(), 64, limit, window, 1.0, Map.of());
    }

    @Test
    void limitsAttemptsInWindowUnlessOff() {
        ServerPlayer a = new ServerPlayer(null, null, UUID.randomUUID(), "A");
        ServerPlayer b = new ServerPlayer(null, null, UUID.randomUUID(), "B");
        limits(2, 60);
        AttemptLimiter.record(a);
        assertEquals(0, AttemptLimiter.cooldownRemaining(a));
        AttemptLimiter.record(a);
        // The second start fills the limit of 2, so the wait is what is left of the 60-second
        // window, 59 or 60 depending on rounding and elapsed time.
        int wait = AttemptLimiter.cooldownRemaining(a);
        assertTrue(wait >= 59 && wait <= 60, "cooldown " + wait);
        assertEquals(0, AttemptLimiter.cooldownRemaining(b));

        // A limit of 0 gives no cooldown even though a has just reached the old limit of 2.
        limits(0, 60);
        assertEquals(0, AttemptLimiter.cooldownRemaining(a));
        // With a window of 0, two starts in a row still leave b with no wait.
        limits(2, 0);
        AttemptLimiter.record(b);
        AttemptLimiter.record(b);
        assertEquals(0, AttemptLimiter.cooldownRemaining(b));
    }
}

package net.garnovia.upgrader;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player upgrade-attempt rate limiting: at most {@link UpgraderConfig#attemptLimit} starts in
 * any rolling {@link UpgraderConfig#attemptWindowSeconds} seconds, per UUID, in memory. Both limits
 * must be {@code >= 1} to be active; zero/negative disables the limiter.
 */
public final class AttemptLimiter {
    /**
     * Each deque holds timestamps oldest first, because record only appends at the tail; prune
     * depends on that order.
     */
    private static final Map<UUID, Deque<Long>> ATTEMPTS = new HashMap<>();

    private AttemptLimiter() {
    }

    /**
     * Seconds the player must still wait before the next attempt, or 0 if they may start now.
     */
    public static int cooldownRemaining(ServerPlayer player) {
        int limit = UpgraderConfig.attemptLimit;
        int windowSeconds = UpgraderConfig.attemptWindowSeconds;
        if (limit <= 0 || windowSeconds <= 0) {
            return 0;
        }

        Deque<Long> timestamps = ATTEMPTS.get(player.getUUID());
        if (timestamps == null) {
            return 0;
        }

        // Multiplying by a long keeps the product from overflowing int.
        long windowMillis = windowSeconds * 1000L;
        prune(timestamps, windowMillis);
        if (timestamps.isEmpty()) {
            // An empty history is removed so idle players do not stay in the map.
            ATTEMPTS.remove(player.getUUID());
            return 0;
        }
        if (timestamps.size() < limit) {
            return 0;
        }

        // At the limit: the player may start again as soon as the oldest in-window attempt ages out.
        long availableAt = timestamps.peekFirst() + windowMillis;
        // Rounds up to whole seconds, so 1,500 ms left gives (1500 + 999) / 1000 = 2. The floor of
        // 1 means a player at the limit never sees 0.
        return (int) Math.max(1L, (availableAt - System.currentTimeMillis() + 999L) / 1000L);
    }

    /** Records one started attempt against the player's window. */
    public static void record(ServerPlayer player) {
        if (UpgraderConfig.attemptLimit <= 0 || UpgraderConfig.attemptWindowSeconds <= 0) {
            return;
        }

        Deque<Long> timestamps = ATTEMPTS.computeIfAbsent(player.getUUID(), uuid -> new ArrayDeque<>());
        prune(timestamps, UpgraderConfig.attemptWindowSeconds * 1000L);
        // This only records the attempt; it does not check the limit itself.
        timestamps.addLast(System.currentTimeMillis());
    }

    /** Drops a player's attempt history. */
    public static void forget(UUID playerId) {
        ATTEMPTS.remove(playerId);
    }

    private static void prune(Deque<Long> timestamps, long windowMillis) {
        long cutoff = System.currentTimeMillis() - windowMillis;
        // The comparison is <=, so an attempt exactly windowMillis old no longer counts.
        while (!timestamps.isEmpty() && timestamps.peekFirst() <= cutoff) {
            timestamps.removeFirst();
        }
    }
}

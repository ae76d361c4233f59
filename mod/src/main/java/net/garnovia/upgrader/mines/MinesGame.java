/*
 * Runs a server-side mines round for each player on a 25-cell board, with mine and revealed cells
 * kept as bits 0 to 24 of an int. start charges the bet and places mines. reveal opens cells until
 * a mine ends the round or every safe cell is found, and cashout or onClose settle the round. All
 * state lives in three static maps keyed by player UUID, and the public methods are synchronized
 * on the class, so the private helpers run only under that lock. A finished session stays in the
 * map, so its result keeps being sent until the next start replaces it.
 */
package net.garnovia.upgrader.mines;

import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.network.ClientboundMinesStatePacket;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class MinesGame {
    /**
     * 25 cells fit in the low bits of an int mask. MAX_MINES of 24 always leaves at least one safe
     * cell.
     */
    public static final int SIZE = 25;
    public static final int MIN_MINES = 1;
    public static final int MAX_MINES = 24;
    public static final long MIN_BET = 10L;
    public static final long MAX_BET = 1_000_000L;
    /**
     * Payouts are 0.97 of the fair inverse odds.
     */
    public static final double HOUSE_EDGE = 0.03;

    /**
     * Outcome codes are sent to the client in the state packet and in each history entry.
     */
    public static final int OUTCOME_NONE = 0;
    public static final int OUTCOME_BOOM = 1;
    public static final int OUTCOME_CASHOUT = 2;
    public static final int OUTCOME_REFUND = 3;

    private static final SecureRandom RNG = new SecureRandom();
    public static final int HISTORY_MAX = 12;

    private MinesGame() {}

    /**
     * Payout multiplier for surviving `picks` safe reveals: the inverse odds of that run, times (1
     * - HOUSE_EDGE), floored to two decimals. Example: mines=1, picks=1 gives 25/24 * 0.97 =
     * 1.0104, floored to 1.01. Needs picks <= SIZE - mines; beyond that a divisor reaches zero or
     * goes negative. The 1e-6 keeps a product that is a whole cent (25/5 * 0.97 = 4.85) from
     * flooring a cent lower on the double error.
     */
    public static double multiplier(int mines, int picks) {
        if (picks <= 0) return 1.0D;
        double m = 1.0D;
        // Before the i-th safe pick, SIZE - i cells are closed and SIZE - mines - i of them are
        // safe, so each factor is the inverse chance of that pick being safe.
        for (int i = 0; i < picks; i++) m *= (double) (SIZE - i) / (SIZE - mines - i);
        return Math.floor(m * (1.0D - HOUSE_EDGE) * 100.0D + 1e-6) / 100.0D;
    }

    /**
     * Rejection sampling: it draws cells until count distinct bits are set, skipping repeats.
     * count must be at most SIZE or the loop never ends; start clamps it to 1..24.
     */
    private static int placeMines(int count) {
        int mask = 0;
        int placed = 0;
        while (placed < count) {
            int c = RNG.nextInt(SIZE);
            if ((mask & (1 << c)) != 0) continue;
            mask |= 1 << c;
            placed++;
        }
        return mask;
    }

    private static final Map<UUID, Session> SESSIONS = new HashMap<>();
    private static final Map<UUID, Deque<ClientboundMinesStatePacket.HistoryEntry>> HISTORY = new HashMap<>();
    /**
     * Per-player start counter sent as gameId, so each round carries a new number: the first start
     * stores 1, and later ones add 1.
     */
    private static final Map<UUID, Integer> GAME_IDS = new HashMap<>();

    /**
     * revealedMask includes a mine that ended the round, but picks counts only safe reveals.
     * lastCell is -1 until a cell is opened, and payout stays 0 until settlement.
     */
    private static final class Session {
        final long bet;
        final int mines;
        final int mineMask;
        int revealedMask;
        int picks;
        boolean over;
        int outcome = OUTCOME_NONE;
        int lastCell = -1;
        long payout;

        Session(long bet, int mines, int mineMask) {
            this.bet = bet;
            this.mines = mines;
            this.mineMask = mineMask;
        }
    }

    public static synchronized void start(ServerPlayer player, long bet, int minesRequested) {
        UUID id = player.getUUID();
        Session existing = SESSIONS.get(id);
        // An unfinished round blocks a new one; the caller just gets its current state again.
        if (existing != null && !existing.over) {
            sync(player);
            return;
        }
        // Out-of-range requests are clamped, not rejected: 0 becomes 1 and 30 becomes 24.
        int mines = Math.max(MIN_MINES, Math.min(MAX_MINES, minesRequested));
        // Short-circuit order matters: charge runs only for a bet inside the limits, so nothing
        // is charged for a rejected bet.
        if (bet < MIN_BET || bet > MAX_BET || !Balances.charge(player, bet)) {
            sync(player);
            return;
        }
        SESSIONS.put(id, new Session(bet, mines, placeMines(mines)));
        GAME_IDS.merge(id, 1, Integer::sum);
        sync(player);
    }

    public static synchronized void reveal(ServerPlayer player, int cell) {
        Session s = SESSIONS.get(player.getUUID());
        // No session, a finished round, a cell outside 0..24 or an already-open cell each leave
        // state unchanged and only resend it.
        if (s == null || s.over || cell < 0 || cell >= SIZE || (s.revealedMask & (1 << cell)) != 0) {
            sync(player);
            return;
        }
        s.revealedMask |= 1 << cell;
        s.lastCell = cell;
        if ((s.mineMask & (1 << cell)) != 0) {
            s.over = true;
            s.outcome = OUTCOME_BOOM;
            // The stake was already charged in start, so losing credits nothing back.
            s.payout = 0;
            record(player, s);
        } else {
            s.picks++;
            // Once every safe cell is open the round cashes out automatically. This also keeps
            // picks within the range multiplier needs. Example: with mines=24, one safe pick ends
            // it at 25/1 * 0.97 = 24.25.
            if (s.picks >= SIZE - s.mines) {
                finishCashout(player, s);
                return;
            }
        }
        sync(player);
    }

    public static synchronized void cashout(ServerPlayer player) {
        Session s = SESSIONS.get(player.getUUID());
        // At least one safe pick is required. A zero-pick round can only end through onClose's
        // refund.
        if (s == null || s.over || s.picks <= 0) {
            sync(player);
            return;
        }
        finishCashout(player, s);
    }

    private static void finishCashout(ServerPlayer player, Session s) {
        // The session is marked over with its outcome and payout before record runs, so the
        // history entry gets the cashout multiplier.
        s.over = true;
        s.outcome = OUTCOME_CASHOUT;
        // Rounded to the nearest coin: bet 100 with mines=1 and picks=1 gives 100 * 1.01 = 101.
        s.payout = Math.round(s.bet * multiplier(s.mines, s.picks));
        Balances.add(player, s.payout);
        record(player, s);
        sync(player);
    }

    /**
     * Closing the menu mid-round settles it: any safe pick cashes out, otherwise the stake is
     * returned. The refund is not recorded in history; its state is sent so
     * the client (the dock's badge) sees the round is over.
     */
    public static synchronized void onClose(ServerPlayer player) {
        Session s = SESSIONS.get(player.getUUID());
        // With no live round nothing is settled and no state is sent.
        if (s == null || s.over) return;
        if (s.picks > 0) {
            finishCashout(player, s);
        } else {
            s.over = true;
            s.outcome = OUTCOME_REFUND;
            s.payout = s.bet;
            Balances.add(player, s.bet);
            sync(player);
        }
    }

    private static void record(Player player, Session s) {
        // Newest entries go at the head, and the tail is trimmed so at most HISTORY_MAX rounds are
        // kept.
        Deque<ClientboundMinesStatePacket.HistoryEntry> deque = HISTORY.computeIfAbsent(player.getUUID(), k -> new ArrayDeque<>());
        deque.addFirst(new ClientboundMinesStatePacket.HistoryEntry(s.bet, s.mines, s.picks,
                s.outcome == OUTCOME_CASHOUT ? multiplier(s.mines, s.picks) : 0.0D, s.payout, s.outcome));
        while (deque.size() > HISTORY_MAX) deque.removeLast();
    }

    public static synchronized void sync(ServerPlayer player) {
        UUID id = player.getUUID();
        Session s = SESSIONS.get(id);
        // The deque is copied into a new list, so the packet does not hold the live history.
        List<ClientboundMinesStatePacket.HistoryEntry> history = new ArrayList<>(HISTORY.getOrDefault(id, new ArrayDeque<>()));
        int gameId = GAME_IDS.getOrDefault(id, 0);
        // With no session a default idle state is sent. While a round is active the mine mask is
        // sent as 0, and it is revealed only once the round is over.
        ClientboundMinesStatePacket packet = s == null
                ? new ClientboundMinesStatePacket(gameId, false, 0, 3, 0, 0, -1, OUTCOME_NONE, 0, 0, history)
                : new ClientboundMinesStatePacket(gameId, !s.over, s.bet, s.mines, s.revealedMask,
                        s.over ? s.mineMask : 0, s.lastCell, s.outcome, s.payout, s.picks, history);
        ServerPlayNetworking.send(player, packet);
    }
}

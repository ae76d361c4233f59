/*
 * Stores one CompoundTag of counters per player UUID inside a single SavedData object kept in the
 * overworld's data storage under a fixed name. The public add and note methods go through
 * bumpLong, bumpDouble and atLeast. Each of these fetches the player's tag, creating it on first
 * use, and marks the data dirty so the storage saves it. sync reads the same tag and sends the
 * totals to that player's client through ModNetwork.
 */
package net.garnovia.upgrader.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.garnovia.upgrader.network.ClientboundProfilePacket;
import net.garnovia.upgrader.network.ModNetwork;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/** Per-player profile stats, stored in the overworld data storage. */
public final class PlayerStats extends SavedData {
    /**
     * Storage key for the save file; changing it would leave previously saved stats unread.
     */
    private static final String DATA_NAME = "upgrader_stats";
    private final Map<UUID, CompoundTag> entries = new HashMap<>();

    /**
     * Returns the instance held by the overworld's storage, loading it with load or creating an
     * empty one with the constructor when none exists.
     */
    public static PlayerStats of(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(PlayerStats::load, PlayerStats::new, DATA_NAME);
    }

    private static PlayerStats load(CompoundTag tag) {
        PlayerStats stats = new PlayerStats();
        // Keys that are not valid UUIDs make UUID.fromString throw IllegalArgumentException and
        // are dropped.
        for (String key : tag.m_128431_()) {
            try {
                stats.entries.put(UUID.fromString(key), tag.m_128469_(key).m_6426_());
            } catch (IllegalArgumentException ignored) {
            }
        }
        return stats;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        for (Map.Entry<UUID, CompoundTag> entry : entries.entrySet()) {
            tag.m_128365_(entry.getKey().toString(), entry.getValue());
        }
        return tag;
    }

    private static CompoundTag tag(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        // Without a server the tag is detached, so any change made to it is discarded.
        if (server == null) return new CompoundTag();
        PlayerStats stats = of(server);
        // Creates an empty tag on first access but does not mark the data dirty; the callers that
        // write do that.
        return stats.entries.computeIfAbsent(player.m_20148_(), uuid -> new CompoundTag());
    }

    private static void dirty(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server != null) of(server).m_77762_();
    }

    /**
     * No sign check here; addCases guards with count > 0, and the other callers pass 1.
     */
    private static void bumpLong(ServerPlayer player, String key, long amount) {
        CompoundTag tag = tag(player);
        tag.m_128356_(key, tag.m_128454_(key) + amount);
        dirty(player);
    }

    private static void bumpDouble(ServerPlayer player, String key, double amount) {
        // Zero or negative amounts are ignored, so a win with payout 0 adds nothing to "won".
        if (amount <= 0) return;
        CompoundTag tag = tag(player);
        tag.m_128347_(key, tag.m_128459_(key) + amount);
        dirty(player);
    }

    /**
     * Keeps a running maximum and marks dirty only when it rises; with 500 stored, a value of 300
     * changes nothing.
     */
    private static void atLeast(ServerPlayer player, String key, double value) {
        CompoundTag tag = tag(player);
        if (value > tag.m_128459_(key)) {
            tag.m_128347_(key, value);
            dirty(player);
        }
    }

    /** Upgrade outcomes: win/loss and money movement. */
    public static void addUpgrade(ServerPlayer player, boolean win, double wagered, double payout) {
        // Losing a wager of 10 adds 1 to losses, 10 to wagered and 10 to lost; a win adds the
        // payout to won instead and may raise bestWin.
        bumpLong(player, win ? "wins" : "losses", 1L);
        bumpDouble(player, "wagered", wagered);
        if (win) {
            bumpDouble(player, "won", payout);
            atLeast(player, "bestWin", payout);
        } else {
            bumpDouble(player, "lost", wagered);
        }
    }

    public static void addSent(ServerPlayer player, double amount) {
        bumpDouble(player, "sent", amount);
    }

    public static void addReceived(ServerPlayer player, double amount) {
        bumpDouble(player, "received", amount);
    }

    public static void addCases(ServerPlayer player, int count) {
        if (count > 0) bumpLong(player, "cases", count);
    }

    public static void noteBalance(ServerPlayer player, double balance) {
        atLeast(player, "maxBalance", balance);
    }

    /**
     * The reported max balance also includes the current balance from Balances, so it is correct
     * even if noteBalance was never called.
     */
    public static void sync(ServerPlayer player) {
        CompoundTag tag = tag(player);
        ModNetwork.sendTo(player, new ClientboundProfilePacket(
                tag.m_128454_("wins"),
                tag.m_128454_("losses"),
                tag.m_128454_("cases"),
                tag.m_128459_("sent"),
                tag.m_128459_("received"),
                Math.max(tag.m_128459_("maxBalance"), Balances.get(player)),
                tag.m_128459_("wagered"),
                tag.m_128459_("won"),
                tag.m_128459_("lost"),
                tag.m_128459_("bestWin")));
    }

    /**
     * Private, so instances come only from the storage through load or this constructor reference.
     */
    private PlayerStats() {
    }
}

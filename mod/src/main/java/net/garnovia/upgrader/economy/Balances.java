package net.garnovia.upgrader.economy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.garnovia.upgrader.Config;
import net.garnovia.upgrader.UpgraderConfig;
import net.garnovia.upgrader.network.ClientboundEconomyPacket;
import net.garnovia.upgrader.network.ModNetwork;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persistent per-player balances, stored in the overworld's SavedData. Every
 * write syncs the player's balance and the economy settings to them.
 *
 * <p>Money is a {@code double} in UC, rounded down to cents and clamped at zero
 * on every write.
 */
public final class Balances extends SavedData {

    /**
     * Name of the saved data file. Renaming it makes every player start again from an empty map.
     */
    private static final String DATA_NAME = "upgrader_balances";

    /** UUID → balance in UC. */
    private final Map<UUID, Double> balances = new HashMap<>();

    /**
     * Always uses the overworld's storage, so balances are shared across dimensions. The data is
     * loaded or created on first use.
     */
    public static Balances of(MinecraftServer server) {
        return server.m_129783_().m_8895_()
                .m_164861_(Balances::load, Balances::new, DATA_NAME);
    }

    private static Balances load(CompoundTag tag) {
        Balances b = new Balances();
        for (String key : tag.m_128431_())
            try {
                // Keys that don't parse as UUIDs are skipped, so a bad key loses only its own
                // entry.
                b.balances.put(UUID.fromString(key), tag.m_128459_(key));
            } catch (IllegalArgumentException ignored) {
            }
        return b;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        balances.forEach((id, amount) -> tag.m_128347_(id.toString(), amount));
        return tag;
    }

    /** Current balance in UC; new players get the configured starting balance. */
    public static double get(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null)
            return 0.0;
        Balances data = of(server);
        Double balance = data.balances.get(player.m_20148_());
        // An unseen player is stored with the starting balance at once, so a later change to
        // Config.startingBalance doesn't alter them.
        if (balance == null) {
            balance = Config.startingBalance;
            data.balances.put(player.m_20148_(), balance);
            data.m_77762_();
            PlayerStats.noteBalance(player, balance);
        }
        return balance;
    }

    public static void set(ServerPlayer player, double amount) {
        MinecraftServer server = player.m_20194_();
        if (server == null)
            return;
        Balances data = of(server);
        // Rounds down to cents, then clamps at zero. For example, 12.349 becomes 12.34 and -3.5
        // becomes 0.
        data.balances.put(player.m_20148_(), Math.max(0, Prices.round(amount)));
        data.m_77762_();
        // Reads the value back through get, so the stats see the rounded, clamped value.
        PlayerStats.noteBalance(player, get(player));
        sync(player);
    }

    public static void add(ServerPlayer player, double amount) {
        set(player, get(player) + amount);
    }

    /**
     * Charges a player if they can afford it. Negative amounts credit.
     * @return success.
     */
    public static boolean charge(ServerPlayer player, double amount) {
        double balance = get(player);
        // The 1e-6 slack lets a balance equal to the price pass despite double rounding. A
        // shortfall within the slack is clamped to zero by set. Zero and negative amounts are
        // never refused.
        if (amount > 0 && balance + 1.0e-6 < amount)
            return false;
        set(player, balance - amount);
        return true;
    }

    /** Pushes balance, shop multipliers, house edge, starting balance and case prices to the player. */
    public static void sync(ServerPlayer player) {
        ModNetwork.sendTo(player, new ClientboundEconomyPacket(get(player),
                Config.shopBuyMultiplier, Config.shopSellMultiplier,
                UpgraderConfig.houseEdge, Config.startingBalance, casePrices()));
    }

    private static double[] casePrices() {
        // One price per case id, in Cases.IDS order.
        double[] prices = new double[Cases.IDS.size()];
        for (int i = 0; i < prices.length; i++)
            prices[i] = Cases.price(Cases.IDS.get(i));
        return prices;
    }

    private Balances() {
    }
}

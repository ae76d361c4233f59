/*
 * Opens a case up to 100 times in one request. The server charges the whole price up front and
 * rolls once per open, giving each reward item and adding any coin winnings. It then refunds opens
 * that produced no roll, updates stats and the balance, and reports back with a
 * ClientboundCaseResultPacket plus a chat line. The count is clamped both in encode and in handle,
 * because decode takes the int exactly as it was sent.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.economy.Cases;
import net.garnovia.upgrader.economy.PlayerStats;
import net.garnovia.upgrader.economy.Prices;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: open a case {@code count} times (min 1, max 100). Values are decided server-side per roll. */
public record ServerboundOpenCasePacket(String caseId, int count) {

    /**
     * Cap on opens per request, applied in both encode and handle.
     */
    public static final int MAX_COUNT = 100;

    /** Single-open convenience (count 1). */
    public ServerboundOpenCasePacket(String caseId) {
        this(caseId, 1);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(caseId, 64);
        buf.m_130130_(Math.max(1, Math.min(MAX_COUNT, count)));
    }

    public static ServerboundOpenCasePacket decode(FriendlyByteBuf buf) {
        return new ServerboundOpenCasePacket(buf.m_130136_(64), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || caseId == null || !Cases.exists(caseId)) return;

            // Example: a count of 250 becomes 100, and a count of 0 or -5 becomes 1.
            int qty = Math.max(1, Math.min(MAX_COUNT, count));
            double unit = Cases.price(caseId);
            // The full price is charged before any roll. Opens that fail to roll are refunded
            // below, so the player pays only for opens that produced a roll.
            double total = unit * qty;
            if (!Balances.charge(player, total)) {
                player.m_213846_(Component.m_237110_("message.upgrader.no_money",
                        Prices.format(total), Prices.format(Balances.get(player))));
                return;
            }

            List<ItemStack> allRewards = new ArrayList<>();
            double coinTotal = 0.0;
            int rolled = 0;
            for (int i = 0; i < qty; i++) {
                Cases.Roll roll = Cases.roll(player.m_284548_(), caseId, player.m_217043_());
                // A null roll stops the loop, so rolled counts only the opens that gave a result,
                // and the opens after it are refunded.
                if (roll == null) break;
                rolled++;
                // Negative coin amounts count as zero, so a roll cannot lower the balance.
                coinTotal += Math.max(0.0, roll.coins());
                for (ItemStack item : roll.rewards()) {
                    if (item == null || item.m_41619_()) continue;
                    // One copy goes into the tally for the result packet and a separate copy is
                    // given away, because give changes the stack it receives.
                    allRewards.add(item.m_41777_());
                    give(player, item.m_41777_());
                }
            }

            if (rolled == 0) {                        // case empty — full refund
                Balances.add(player, total);
                Balances.sync(player);
                // An empty result lets the client stop waiting for one.
                ModNetwork.sendTo(player, new ClientboundCaseResultPacket(caseId, List.of(), 0, 0, 0));
                player.m_213846_(Component.m_237110_("message.upgrader.case_empty"));
                return;
            }

            // Example: with a unit price of 10, qty 5 and rolled 3, the refund is 20 and spent is
            // 30.
            double refund = unit * (qty - rolled);    // refund unrolled opens
            if (refund > 0) Balances.add(player, refund);
            if (coinTotal > 0) Balances.add(player, coinTotal);
            double spent = unit * rolled;
            PlayerStats.addCases(player, rolled);
            Balances.sync(player);

            // send only a display sample to the client
            List<ItemStack> sample = allRewards.size() > 64 ? new ArrayList<>(allRewards.subList(0, 64)) : allRewards;
            ModNetwork.sendTo(player, new ClientboundCaseResultPacket(caseId, sample, coinTotal, spent, rolled));

            // A single open names the item it gave, or reports coins when it gave no item. Several
            // opens share one summary line instead.
            if (rolled == 1) {
                ItemStack first = allRewards.isEmpty() ? ItemStack.f_41583_ : allRewards.get(0);
                if (first.m_41619_()) {
                    player.m_213846_(Component.m_237110_("message.upgrader.case_coins",
                            Prices.format(coinTotal), Prices.format(spent), Prices.format(Balances.get(player))));
                } else {
                    player.m_213846_(Component.m_237110_("message.upgrader.case_item",
                            first.m_41786_(), first.m_41613_(), Prices.format(Balances.get(player))));
                }
            } else {
                player.m_213846_(Component.m_237110_("message.upgrader.case_bulk",
                        rolled, allRewards.size(), Prices.format(coinTotal), Prices.format(spent), Prices.format(Balances.get(player))));
            }
        });
        context.setPacketHandled(true);
    }

    /**
     * Adds the reward to the inventory and drops whatever remains of it at the player's feet. An
     * exception from the add is swallowed so that the drop still runs.
     */
    private static void give(ServerPlayer player, ItemStack reward) {
        try {
            player.m_150109_().m_36054_(reward);
        } catch (Exception e) {
            // ignore — falls back to drop below
        }
        if (!reward.m_41619_()) player.m_36176_(reward, false);
    }
}

/*
 * Sells items from slots 0 to 35 of the sender's inventory at the server's sell price and credits
 * the total to the balance. A negative slot sweeps all 36 slots and sells each priced stack whole,
 * while a slot in range sells all or part of that one stack. A slot of 36 or more sells nothing
 * and gets the nothing-to-sell message.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.economy.Prices;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Client -> server: sell inventory items.
 *
 * <ul>
 *   <li>{@code 0 <= slot < 36}: sell that slot — {@code amount < 0} sells the whole stack,
 *       otherwise at most {@code amount} items of it.</li>
 *   <li>{@code slot < 0}: sell every sellable stack whole (the "sell all" button).</li>
 * </ul>
 *
 * Items of this mod are never sellable.
 */
public record ServerboundSellPacket(int slot, int amount) {

    public void encode(FriendlyByteBuf buf) {
        // Fixed-size ints that keep their sign, which matters because negative slot and amount
        // values select modes. decode reads them back in the same order.
        buf.writeInt(slot);
        buf.writeInt(amount);
    }

    public static ServerboundSellPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSellPacket(buf.readInt(), buf.readInt());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            Inventory inv = player.m_150109_();
            double total = 0.0;
            int sold = 0;

            if (slot < 0) {
                for (int i = 0; i < 36; i++) {          // hotbar + main inventory
                    ItemStack stack = inv.m_8020_(i);
                    if (!sellable(stack)) continue;
                    double v = Prices.sellStack(player.m_284548_(), stack);
                    // Stacks whose price is not positive stay in the inventory and add nothing to
                    // the total.
                    if (v <= 0) continue;
                    total += v;
                    sold += stack.m_41613_();
                    inv.m_6836_(i, ItemStack.f_41583_);
                }
            } else if (slot < 36) {
                ItemStack stack = inv.m_8020_(slot);
                if (sellable(stack)) {
                    // Example: with a stack of 40, amount 10 sells 10 and leaves 30, amount 100
                    // sells 40, and amount -1 sells all 40. Amount 0 ends with the nothing-to-sell
                    // message because sold stays 0.
                    int take = amount < 0 ? stack.m_41613_() : Math.min(amount, stack.m_41613_());
                    // The price is taken on a copy sized to take, so the real stack changes only
                    // after its price is known.
                    ItemStack probe = stack.m_41777_();
                    probe.m_41764_(take);
                    double v = Prices.sellStack(player.m_284548_(), probe);
                    if (!(v <= 0)) {
                        total += v;
                        sold += take;
                        if (take >= stack.m_41613_()) {
                            inv.m_6836_(slot, ItemStack.f_41583_);
                        } else {
                            stack.m_41764_(stack.m_41613_() - take);
                        }
                    }
                }
            }

            // Requiring sold to be above zero stops a priced zero-item probe from crediting money.
            if (sold > 0 && total > 0) {
                Balances.add(player, total);
                player.m_213846_(Component.m_237110_("message.upgrader.sold",
                        sold, Prices.format(total), Prices.format(Balances.get(player))));
            } else {
                player.m_213846_(Component.m_237110_("message.upgrader.nothing_to_sell"));
            }
        });
        context.setPacketHandled(true);
    }

    private static boolean sellable(ItemStack stack) {
        if (stack.m_41619_()) return false;
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Items with no registry key pass this check, while ids whose m_135827_ part is "upgrader"
        // are refused, as the class doc states.
        return id == null || !"upgrader".equals(id.m_135827_());  // never sell our own items
    }
}

/*
 * Handles a shop purchase in which the client names an item by registry id along with a count. The
 * server checks the item, clamps the count, charges the balance and then hands over the stack,
 * reporting the outcome in chat. encode and decode write and read the two fields in the same order
 * and with the same 256 limit, and they must stay in step.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.economy.ItemDecor;
import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Client -> server: buy {@code count} of an item from the shop. */
public record ServerboundBuyPacket(String itemId, int count) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(itemId, 256);
        buf.m_130130_(count);
    }

    public static ServerboundBuyPacket decode(FriendlyByteBuf buf) {
        return new ServerboundBuyPacket(buf.m_130136_(256), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A missing sender or a blank id ends the request silently, with no chat message.
            if (player == null || itemId == null || itemId.isBlank()) {
                return;
            }
            // If the id string yields null here, the request also ends silently.
            ResourceLocation id = ResourceLocation.m_135820_(itemId);
            if (id == null) {
                return;
            }
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // Unknown and blacklisted items are refused before anything is charged.
            if (item == null || ItemValues.isBlacklisted(item)) {
                return;
            }

            // Clamps the count to between 1 and the lower of 64 and the item's m_41459_ value. A
            // request for 200 of an item whose value is 16 buys 16, and a count of 0 or a negative
            // count buys 1.
            int qty = Math.max(1, Math.min(count, Math.min(64, item.m_41459_())));
            double cost = Prices.buyTotal(player.m_284548_(), item, qty);
            // The charge comes before the stack is created, so a failed charge leaves both
            // inventory and balance untouched. The message then shows the cost beside the current
            // balance.
            if (!Balances.charge(player, cost)) {
                player.m_213846_(Component.m_237110_("message.upgrader.no_money",
                        Prices.format(cost), Prices.format(Balances.get(player))));
                return;
            }

            ItemStack bought = ItemDecor.create(item, qty, player.m_217043_());
            // The name is taken first: adding to the inventory empties the stack.
            Component name = bought.m_41786_();
            if (!player.m_150109_().m_36054_(bought)) {
                player.m_36176_(bought, false);   // overflow -> drop at feet
            }
            player.m_213846_(Component.m_237110_("message.upgrader.bought",
                    name, qty, Prices.format(cost), Prices.format(Balances.get(player))));
        });
        context.setPacketHandled(true);
    }
}

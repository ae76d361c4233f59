/*
 * Delivers the player's balance and the economy settings in one message: the buy and sell
 * multipliers, the house edge, the starting balance and the price of each case. encode writes the
 * five scalars in record order, then the price count and each price. decode mirrors that order,
 * and handle passes the result to ClientPacketHandler.handleEconomy on the main thread.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the player's balance and the economy settings (case prices in Cases.IDS order). */
public record ClientboundEconomyPacket(double balance, double buyMultiplier, double sellMultiplier,
                                       double houseEdge, double startingBalance, double[] casePrices) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(balance);
        buf.writeDouble(buyMultiplier);
        buf.writeDouble(sellMultiplier);
        buf.writeDouble(houseEdge);
        buf.writeDouble(startingBalance);
        // The count comes first so that decode can size its array: three prices go out as 3
        // followed by three doubles, and an empty array decodes to an empty array.
        buf.m_130130_(casePrices.length);
        for (double price : casePrices) buf.writeDouble(price);
    }

    public static ClientboundEconomyPacket decode(FriendlyByteBuf buf) {
        double balance = buf.readDouble();
        double buy = buf.readDouble();
        double sell = buf.readDouble();
        double houseEdge = buf.readDouble();
        double start = buf.readDouble();
        double[] prices = new double[buf.m_130242_()];
        for (int i = 0; i < prices.length; i++) prices[i] = buf.readDouble();
        return new ClientboundEconomyPacket(balance, buy, sell, houseEdge, start, prices);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleEconomy(this));
        context.setPacketHandled(true);
    }
}

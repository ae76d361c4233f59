/*
 * Lets a player who passes the level-2 check change one economy number in Config. It then clears
 * the Cases cache and resyncs every online player so all clients get the change. Config.setEconomy
 * decides whether the key and value are accepted, and a false result ends the request with no
 * reply.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.Config;
import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.economy.Cases;
import net.garnovia.upgrader.economy.Prices;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server (op only): set one economy number and rebroadcast to everyone. */
public record ServerboundSetEconomyPacket(String key, double value) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(key, 64);
        buf.writeDouble(value);
    }

    public static ServerboundSetEconomyPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetEconomyPacket(buf.m_130136_(64), buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            if (!player.m_20310_(2)) {
                player.m_213846_(Component.m_237113_("§cYou don't have permission to edit prices."));
                return;
            }
            // No check on the key or value happens in this method; it relies entirely on Config's
            // answer.
            if (!Config.setEconomy(key, value)) return;

            // Runs after every accepted change, whatever key was set, and before the resync.
            Cases.invalidate();

            MinecraftServer server = player.m_20194_();
            if (server != null) {
                for (ServerPlayer p : server.m_6846_().m_11314_()) {
                    Balances.sync(p);   // re-broadcast economy to everyone
                }
            }
            // The buy and sell multipliers keep their fraction (1.5, not "2").
            double set = Config.economy(key);
            player.m_213846_(Component.m_237110_("message.upgrader.economy_set",
                    key, key.equals("buy") || key.equals("sell") ? String.valueOf(set) : Prices.format(set)));
        });
        context.setPacketHandled(true);
    }
}

/*
 * Answers an empty client request by running PlayerStats.sync for the sending player on the
 * server's main thread; with no fields, encode writes nothing and decode just builds a new
 * instance.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.economy.PlayerStats;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: request the player's profile stats. */
public record ServerboundRequestProfilePacket() {

    public void encode(FriendlyByteBuf buf) {
        // no payload
    }

    public static ServerboundRequestProfilePacket decode(FriendlyByteBuf buf) {
        return new ServerboundRequestProfilePacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // getSender gives null unless a player's connection sent the packet, and the request
            // is then dropped without syncing.
            if (player != null) PlayerStats.sync(player);
        });
        context.setPacketHandled(true);
    }
}

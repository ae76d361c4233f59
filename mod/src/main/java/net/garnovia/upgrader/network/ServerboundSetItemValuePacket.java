/*
 * Lets a player at permission level 2 set a value override for one item id, then stores it in
 * Config. The new value is broadcast to every connected client in a ClientboundItemValuePacket.
 * Unlike the economy packet, this handler validates the value itself, and bad input gets no reply.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.Config;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client -> server (op only): set one item's value override. */
public record ServerboundSetItemValuePacket(String itemId, double value) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(itemId, 256);
        // A string of up to 256 followed by a double, mirrored by decode in the same order.
        buf.writeDouble(value);
    }

    public static ServerboundSetItemValuePacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetItemValuePacket(buf.m_130136_(256), buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            if (!player.m_20310_(2)) {     // op level 2
                player.m_213846_(Component.m_237113_("§cYou don't have permission to edit item values."));
                return;
            }
            // Rejects blank ids, NaN, infinities and negative values, while 0 is allowed. The id
            // is not checked against the item registry, so any non-blank string gets stored.
            if (itemId == null || itemId.isBlank() || !Double.isFinite(value) || value < 0) {
                return;
            }
            Config.setOverride(itemId, value);
            // Sent to all players rather than only the sender, so each client receives the changed
            // value.
            ModNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), new ClientboundItemValuePacket(itemId, value));
        });
        context.setPacketHandled(true);
    }
}

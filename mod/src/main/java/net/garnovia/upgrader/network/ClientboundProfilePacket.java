/*
 * Sends the player's profile statistics to the client as three longs (wins, losses and cases)
 * followed by seven doubles. encode and decode share a fixed layout with no count or tag, so each
 * field is found only by its position. handle runs ClientPacketHandler.handleProfile on the main
 * thread.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the player's profile stats. */
public record ClientboundProfilePacket(long wins, long losses, long cases, double sent, double received,
                                       double maxBalance, double wagered, double won, double lost, double bestWin) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeLong(wins);
        buf.writeLong(losses);
        buf.writeLong(cases);
        buf.writeDouble(sent);
        buf.writeDouble(received);
        buf.writeDouble(maxBalance);
        buf.writeDouble(wagered);
        buf.writeDouble(won);
        buf.writeDouble(lost);
        buf.writeDouble(bestWin);
    }

    public static ClientboundProfilePacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so these reads must stay in the record's order;
        // the layout is always 3 × 8 + 7 × 8 = 80 bytes.
        return new ClientboundProfilePacket(buf.readLong(), buf.readLong(), buf.readLong(), buf.readDouble(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
                buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleProfile(this));
        context.setPacketHandled(true);
    }
}

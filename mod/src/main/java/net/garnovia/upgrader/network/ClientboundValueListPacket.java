/*
 * Sends the server's value for many items at once, as a list of Entry pairs of item id and value.
 * encode writes the entry count and then each id (limit 256) with its double. decode reads the
 * count and rebuilds that many entries in order, and handle hands the list to
 * ClientPacketHandler.handleValueList on the main thread.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the server's value of every catalog item. */
public record ClientboundValueListPacket(List<Entry> entries) {

    public record Entry(String itemId, double value) {
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entries.size());
        for (Entry entry : entries) {
            buf.m_130072_(entry.itemId(), 256);
            buf.writeDouble(entry.value());
        }
    }

    public static ClientboundValueListPacket decode(FriendlyByteBuf buf) {
        // A count of zero yields an empty list, and the loop reads nothing more.
        int size = buf.m_130242_();
        List<Entry> entries = new ArrayList<>(size);
        for (int i = 0; i < size; i++) entries.add(new Entry(buf.m_130136_(256), buf.readDouble()));
        return new ClientboundValueListPacket(entries);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleValueList(this));
        context.setPacketHandled(true);
    }
}

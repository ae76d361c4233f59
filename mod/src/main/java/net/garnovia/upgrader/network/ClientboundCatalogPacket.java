/*
 * Carries a list of item ids paired with long values from server to client. encode writes the
 * count, then each id followed by its value, and decode reads them back in that same interleaved
 * order into two new parallel lists.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

public record ClientboundCatalogPacket(List<String> itemIds, List<Long> values) {
    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(itemIds.size());
        // The loop is bounded by itemIds, so values needs at least as many entries; a shorter
        // values list throws on get, and extra values are dropped.
        for (int i = 0; i < itemIds.size(); i++) {
            // The 256 limit applies on both sides, so a longer id fails to encode rather than
            // arriving truncated.
            buf.writeUtf(itemIds.get(i), 256);
            buf.writeVarLong(values.get(i));
        }
    }

    public static ClientboundCatalogPacket decode(FriendlyByteBuf buf) {
        int size = buf.readVarInt();
        List<String> ids = new ArrayList<>(size);
        List<Long> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(buf.readUtf(256));
            values.add(buf.readVarLong());
        }
        return new ClientboundCatalogPacket(ids, values);
    }
}

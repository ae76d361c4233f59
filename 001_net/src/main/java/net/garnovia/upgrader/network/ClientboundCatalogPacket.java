package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;

/**
 * Ids and values are paired by index: itemIds.get(i) belongs with values.get(i).
 */
public record ClientboundCatalogPacket(List<String> itemIds, List<Long> values) {
    /**
     * Writes the count and then one id/value pair per entry. values must have at least as many
     * entries as itemIds, and any extra values are not sent.
     */
    public void encode(class_2540 buf) {
        buf.method_10804(itemIds.size());
        for (int i = 0; i < itemIds.size(); i++) {
            // The 256 length limit must match the one decode reads with.
            buf.method_10788(itemIds.get(i), 256);
            buf.method_10791(values.get(i));
        }
    }

    /**
     * Reads in exactly the order encode writes. The count also sets the initial capacity of both
     * lists.
     */
    public static ClientboundCatalogPacket decode(class_2540 buf) {
        int size = buf.method_10816();
        List<String> ids = new ArrayList<>(size);
        List<Long> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            ids.add(buf.method_10800(256));
            values.add(buf.method_10792());
        }
        return new ClientboundCatalogPacket(ids, values);
    }
}

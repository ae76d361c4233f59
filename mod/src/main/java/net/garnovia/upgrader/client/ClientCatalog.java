package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.minecraft.world.item.Item;

/**
 * The server's item-value catalog as last received by this client, plus a readiness check.
 *
 * <p>{@link #accept} walks the packet's two parallel lists, silently dropping any id the client
 * fails to resolve to a real item; {@link #values} therefore always covers exactly the resolvable
 * {@link #items}.
 */
public final class ClientCatalog {

    private static List<Item> items = List.of();
    private static Map<Item, Double> values = Map.of();

    /**
     * Installs a freshly-received catalog, silently dropping any id this client can't resolve
     * to an item so {@code items} and {@code values} stay in step.
     */
    public static void accept(ClientboundCatalogPacket packet) {
        // Both lists are rebuilt from scratch, so a catalog that shrinks leaves no stale items or
        // values behind.
        List<Item> newItems = new ArrayList<>(packet.itemIds().size());
        Map<Item, Double> newValues = new HashMap<>(packet.itemIds().size());
        for (int i = 0; i < packet.itemIds().size(); i++) {
            Item item = Ids.item(packet.itemIds().get(i));
            if (item != null) {
                newItems.add(item);
                // values() is read at the same index as itemIds(), so it must be at least as long.
                // A repeated id adds the item twice to newItems, while the map keeps only the last
                // value.
                newValues.put(item, packet.values().get(i).doubleValue());
            }
        }
        // Both fields are replaced only after the loop, so items() never hands out a half-filled
        // list. The copies are unmodifiable.
        items = List.copyOf(newItems);
        values = Map.copyOf(newValues);
    }

    /** The current items, or empty before {@link #accept}. */
    public static List<Item> items() { return items; }

    /** This item's last-received value, or {@code 0} if it wasn't in the snapshot. */
    public static double value(Item item) {
        Double v = values.get(item);
        // A missing item reads as 0 instead of null, so callers can do arithmetic on the result
        // directly.
        return v == null ? 0.0 : v;
    }

    /** True once a non-empty catalog has been received. */
    public static boolean isReady() { return !items.isEmpty(); }

    private ClientCatalog() {}
}

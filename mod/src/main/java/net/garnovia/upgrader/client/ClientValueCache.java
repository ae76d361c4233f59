package net.garnovia.upgrader.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.garnovia.upgrader.network.ClientboundItemValuePacket;
import net.garnovia.upgrader.network.ClientboundValueListPacket;

/** Client-side cache of item values sent by the server. */
public final class ClientValueCache {
    /**
     * Insertion order keeps the server's list order in snapshot(). Every access locks this map, so
     * a full-list replace is never seen half done.
     */
    private static final Map<String, Double> VALUES = new LinkedHashMap<>();
    private static volatile boolean loaded = false;

    private ClientValueCache() {
    }

    /**
     * Items left out of a new full list lose their cached value and fall back to the locally
     * computed one.
     */
    public static void handleFullList(ClientboundValueListPacket packet) {
        synchronized (VALUES) {
            VALUES.clear();
            for (ClientboundValueListPacket.Entry entry : packet.entries()) {
                VALUES.put(entry.itemId(), entry.value());
            }
        }
        // Set only after the map is filled.
        loaded = true;
        ValueEditorScreen.onValuesRefreshed();
    }

    /**
     * Does not mark the cache loaded.
     */
    public static void handleSingleUpdate(ClientboundItemValuePacket packet) {
        synchronized (VALUES) {
            VALUES.put(packet.itemId(), packet.value());
        }
        ValueEditorScreen.onValuesRefreshed();
    }

    /** Returns the cached value for an item, or the fallback if none is cached. */
    public static double get(String itemId, double fallback) {
        synchronized (VALUES) {
            Double value = VALUES.get(itemId);
            return value != null ? value : fallback;
        }
    }

    /**
     * Returns a copy that callers can iterate without holding the lock.
     */
    public static Map<String, Double> snapshot() {
        synchronized (VALUES) {
            return new LinkedHashMap<>(VALUES);
        }
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /** Forgets every cached value (on disconnect); the next screen asks again. */
    public static void clear() {
        synchronized (VALUES) {
            VALUES.clear();
        }
        loaded = false;
    }
}

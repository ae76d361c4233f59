/*
 * Holds a detached copy of every UpgraderConfig setting so it can be edited without touching the
 * live statics. current() copies the live values, sanitize() clamps the scalars and prunes bad
 * table entries, and write() and read() move a snapshot over a FriendlyByteBuf in one fixed field
 * order. save() hands the snapshot to the Consumer registered with bindSaver. That saver is a
 * static shared by all snapshots, and save() silently does nothing until bindSaver has been
 * called.
 */
package net.garnovia.upgrader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;

/**
 * A full copy of the mutable config. Edits happen on a snapshot, which can be sanitized,
 * wire-encoded and saved through the bound saver.
 */
public final class ConfigSnapshot {
    public double houseEdge;
    public double minChance;
    public double maxChance;
    public int spinTicks;

    public int maxTargetCount;
    public int attemptLimit;
    public int attemptWindowSeconds;
    public double globalValueMultiplier;

    /**
     * The tables are final and start empty; current(), read() and sanitize() fill or prune them in
     * place rather than replacing them.
     */
    public final Map<String, Double> valueOverrides = new HashMap<>();
    public final Map<String, Double> valueMultipliers = new HashMap<>();
    public final Set<String> blacklist = new HashSet<>();

    /**
     * Private, so instances come only from current() or read().
     */
    private ConfigSnapshot() {
    }

    public static ConfigSnapshot current() {
        ConfigSnapshot snapshot = new ConfigSnapshot();
        snapshot.houseEdge = UpgraderConfig.houseEdge;
        snapshot.minChance = UpgraderConfig.minChance;
        snapshot.maxChance = UpgraderConfig.maxChance;
        snapshot.spinTicks = UpgraderConfig.spinTicks;
        snapshot.maxTargetCount = UpgraderConfig.maxTargetCount;
        snapshot.attemptLimit = UpgraderConfig.attemptLimit;
        snapshot.attemptWindowSeconds = UpgraderConfig.attemptWindowSeconds;
        snapshot.globalValueMultiplier = UpgraderConfig.globalValueMultiplier;
        // putAll copies the entries into this snapshot's own HashMap, so later edits or sanitize()
        // calls leave the live UpgraderConfig tables unchanged.
        snapshot.valueOverrides.putAll(UpgraderConfig.valueOverrides);
        snapshot.valueMultipliers.putAll(UpgraderConfig.valueMultipliers);
        snapshot.blacklist.addAll(UpgraderConfig.blacklist);
        return snapshot;
    }

    private static Consumer<ConfigSnapshot> saver;

    /** Registers the callback that persists snapshots. */
    public static void bindSaver(Consumer<ConfigSnapshot> saver) {
        ConfigSnapshot.saver = saver;
    }

    /** Whether a saver has been bound. */
    public static boolean canSave() {
        return saver != null;
    }

    /** Persists this snapshot through the bound saver, if any. */
    public void save() {
        if (saver != null) {
            saver.accept(this);
        }
    }

    /**
     * Bounds used by sanitize(); the attempt bounds start at 0 because AttemptLimiter treats 0 as
     * disabled.
     */
    public static final double HOUSE_EDGE_MIN = 0.01;
    public static final double HOUSE_EDGE_MAX = 1.00;
    public static final double MIN_CHANCE_MIN = 0.00;
    public static final double MIN_CHANCE_MAX = 1.00;
    public static final double MAX_CHANCE_MIN = 0.01;
    public static final double MAX_CHANCE_MAX = 1.00;
    public static final int SPIN_TICKS_MIN = 20;
    public static final int SPIN_TICKS_MAX = 600;
    public static final int MAX_TARGET_COUNT_MIN = 1;
    public static final int MAX_TARGET_COUNT_MAX = 64;
    public static final int ATTEMPT_LIMIT_MIN = 0;
    public static final int ATTEMPT_LIMIT_MAX = 10_000;
    public static final int ATTEMPT_WINDOW_MIN = 0;
    public static final int ATTEMPT_WINDOW_MAX = 86_400;
    public static final double GLOBAL_MULTIPLIER_MIN = 0.01;
    public static final double GLOBAL_MULTIPLIER_MAX = 1000.0;

    /** Hard cap on wire-encoded table entries, so the decoder can never over-allocate. */
    private static final int MAX_ENTRIES = 20_000;

    /** Restores any out-of-range scalar to the nearest safe value. */
    public void sanitize() {
        houseEdge = clamp(houseEdge, HOUSE_EDGE_MIN, HOUSE_EDGE_MAX);
        minChance = clamp(minChance, MIN_CHANCE_MIN, MIN_CHANCE_MAX);
        maxChance = clamp(maxChance, MAX_CHANCE_MIN, MAX_CHANCE_MAX);
        // Integer fields pass through the double clamp and are cast back; the cast is exact
        // because every bound fits in an int. For example, spinTicks 5 becomes 20 and 1000 becomes
        // 600.
        spinTicks = (int) clamp(spinTicks, SPIN_TICKS_MIN, SPIN_TICKS_MAX);
        maxTargetCount = (int) clamp(maxTargetCount, MAX_TARGET_COUNT_MIN, MAX_TARGET_COUNT_MAX);
        attemptLimit = (int) clamp(attemptLimit, ATTEMPT_LIMIT_MIN, ATTEMPT_LIMIT_MAX);
        attemptWindowSeconds = (int) clamp(attemptWindowSeconds, ATTEMPT_WINDOW_MIN, ATTEMPT_WINDOW_MAX);
        globalValueMultiplier = clamp(globalValueMultiplier, GLOBAL_MULTIPLIER_MIN, GLOBAL_MULTIPLIER_MAX);

        // Drops entries with a blank key or a value that is not strictly positive and finite. The
        // !(v > 0) form also catches NaN, since every comparison with NaN is false. For example,
        // minecraft:stone=0.0 and minecraft:dirt=Infinity are removed, while minecraft:diamond=5.0
        // stays.
        valueOverrides.entrySet().removeIf(e -> e.getKey().isBlank()
                || !(e.getValue() > 0) || Double.isInfinite(e.getValue()));
        valueMultipliers.entrySet().removeIf(e -> e.getKey().isBlank()
                || !(e.getValue() > 0) || Double.isInfinite(e.getValue()));
        // Only blank ids are removed; nothing here checks that an id names a real item.
        blacklist.removeIf(String::isBlank);
    }

    /**
     * NaN fails value >= min and so becomes min. For example, clamp(1.5, 0.01, 1.0) gives 1.0 and
     * clamp(-2, 0.01, 1.0) gives 0.01.
     */
    private static double clamp(double value, double min, double max) {
        return value >= min ? Math.min(value, max) : min;
    }

    /**
     * The field order must match read() exactly, because the buffer carries no field names;
     * strings are capped at 256 characters.
     */
    public void write(FriendlyByteBuf buf) {
        buf.writeDouble(houseEdge);
        buf.writeDouble(minChance);
        buf.writeDouble(maxChance);
        buf.writeVarInt(spinTicks);
        buf.writeVarInt(maxTargetCount);
        buf.writeVarInt(attemptLimit);
        buf.writeVarInt(attemptWindowSeconds);
        buf.writeDouble(globalValueMultiplier);
        writeMap(buf, valueOverrides);
        writeMap(buf, valueMultipliers);
        buf.writeVarInt(blacklist.size());
        for (String id : blacklist) {
            buf.writeUtf(id, 256);
        }
    }

    /**
     * Reads the fields in the order write() emits them; values are taken as sent and not clamped,
     * since sanitize() is what enforces the ranges.
     */
    public static ConfigSnapshot read(FriendlyByteBuf buf) {
        ConfigSnapshot snapshot = new ConfigSnapshot();
        snapshot.houseEdge = buf.readDouble();
        snapshot.minChance = buf.readDouble();
        snapshot.maxChance = buf.readDouble();
        snapshot.spinTicks = buf.readVarInt();
        snapshot.maxTargetCount = buf.readVarInt();
        snapshot.attemptLimit = buf.readVarInt();
        snapshot.attemptWindowSeconds = buf.readVarInt();
        snapshot.globalValueMultiplier = buf.readDouble();
        readMap(buf, snapshot.valueOverrides);
        readMap(buf, snapshot.valueMultipliers);
        // count() checks the size before the loop, so an oversized count stops decoding before any
        // entry is read.
        int rules = count(buf);
        for (int i = 0; i < rules; i++) {
            snapshot.blacklist.add(buf.readUtf(256));
        }
        return snapshot;
    }

    /** A rough estimate of the encoded size in bytes. */
    public int encodedSize() {
        // Starts at 64 bytes for the scalars, then adds key length plus 10 for each map entry and
        // id length plus 2 for each blacklist id. For example, one override minecraft:diamond (17
        // chars) gives 64 + 27 = 91. Lengths count chars, not UTF-8 bytes.
        int size = 64;
        for (String key : valueOverrides.keySet()) {
            size += key.length() + 10;
        }
        for (String key : valueMultipliers.keySet()) {
            size += key.length() + 10;
        }
        for (String id : blacklist) {
            size += id.length() + 2;
        }
        return size;
    }

    public static void writeMap(FriendlyByteBuf buf, Map<String, Double> map) {
        buf.writeVarInt(map.size());
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            buf.writeUtf(entry.getKey(), 256);
            buf.writeDouble(entry.getValue());
        }
    }

    public static void readMap(FriendlyByteBuf buf, Map<String, Double> into) {
        int size = count(buf);
        for (int i = 0; i < size; i++) {
            // A key repeated in the buffer keeps its last value, so the map can end up smaller
            // than the count read.
            into.put(buf.readUtf(256), buf.readDouble());
        }
    }

    /**
     * Rejects a negative count or one above 20,000 with an IllegalArgumentException, which aborts
     * the whole read().
     */
    private static int count(FriendlyByteBuf buf) {
        int size = buf.readVarInt();
        if (size < 0 || size > MAX_ENTRIES) {
            throw new IllegalArgumentException("Too many config entries: " + size);
        }
        return size;
    }
}

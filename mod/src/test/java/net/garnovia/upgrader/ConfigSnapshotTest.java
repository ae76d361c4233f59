/*
 * Tests three paths: sanitize fixing out-of-range numbers and pruning override and blacklist
 * entries, a write then read round trip through one FriendlyByteBuf, readMap refusing an oversized
 * count, and UpgraderConfig.apply raising values below their floors.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.Set;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import org.junit.jupiter.api.Test;

/** The rules a saved or received config passes: sanitize on the server, the wire format's bounds, apply's floors. */
class ConfigSnapshotTest {
    @Test
    void sanitizeClampsAndDropsBadEntries() {
        ConfigSnapshot s = ConfigSnapshot.current();
        s.houseEdge = Double.NaN;
        s.maxChance = 5;
        s.spinTicks = 1;
        s.attemptLimit = -3;
        // Zero, NaN and infinite values and the blank id are all dropped, so only the diamond
        // override survives.
        s.valueOverrides.putAll(Map.of("minecraft:stone", 0.0, "minecraft:dirt", Double.NaN,
                "minecraft:sand", Double.POSITIVE_INFINITY, " ", 4.0, "minecraft:diamond", 7.5));
        // The empty id is dropped and minecraft:tnt is kept.
        s.blacklist.addAll(Set.of("", "minecraft:tnt"));
        s.sanitize();
        assertEquals(0.01, s.houseEdge);
        assertEquals(1.0, s.maxChance);
        assertEquals(20, s.spinTicks);
        assertEquals(0, s.attemptLimit);
        assertEquals(Map.of("minecraft:diamond", 7.5), s.valueOverrides);
        assertEquals(Set.of("minecraft:tnt"), s.blacklist);
    }

    @Test
    void wireKeepsEverythingAndRefusesHugeCounts() {
        ConfigSnapshot s = ConfigSnapshot.current();
        s.spinTicks = 123;
        s.valueMultipliers.put("minecraft:diamond", 2.0);
        s.blacklist.add("minecraft:tnt");
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        s.write(buf);
        // read consumes the same buffer in the order write filled it.
        ConfigSnapshot back = ConfigSnapshot.read(buf);
        assertEquals(123, back.spinTicks);
        assertEquals(s.valueMultipliers, back.valueMultipliers);
        assertEquals(s.blacklist, back.blacklist);

        FriendlyByteBuf huge = new FriendlyByteBuf(Unpooled.buffer());
        // The buffer holds only a count of 20 001 and no entries, so the IllegalArgumentException
        // has to come from the count check itself.
        huge.writeVarInt(20_001);
        assertThrows(IllegalArgumentException.class, () -> ConfigSnapshot.readMap(huge, new java.util.HashMap<>()));
    }

    @Test
    void applyKeepsLimitsSane() {
        // The 0 target count, -1 attempt limit and 0 global multiplier come back as 1, 0 and 1.0.
        UpgraderConfig.apply(0.9, 0.5, 0.3, 70, Map.of(), Set.of(), 0, -1, 0, 0, Map.of());
        assertEquals(0.5, UpgraderConfig.maxChance);
        assertEquals(1, UpgraderConfig.maxTargetCount);
        assertEquals(0, UpgraderConfig.attemptLimit);
        assertEquals(1.0, UpgraderConfig.globalValueMultiplier);
    }
}

package net.garnovia.upgrader.network;

import net.minecraft.class_2540;

/**
 * Server to client. Carries the data the Upgrader screen shows.
 *
 * @param cooldownSeconds  seconds left until the next upgrade; 0 means ready now
 */
public record ClientboundUpgraderSyncPacket(String targetId, int targetCount,
                                            long inputValue, long targetValue, float chance,
                                            int cooldownSeconds) {

    /**
     * Write order must match decode: id of at most 256 characters, count, both values, chance,
     * cooldown.
     */
    public void encode(class_2540 buf) {
        buf.method_10788(targetId, 256);
        buf.method_10804(targetCount);
        buf.method_10791(inputValue);
        buf.method_10791(targetValue);
        buf.method_52941(chance);
        buf.method_10804(cooldownSeconds);
    }

    public static ClientboundUpgraderSyncPacket decode(class_2540 buf) {
        // Arguments are evaluated left to right, so these reads follow the write order; reordering
        // components breaks the format.
        return new ClientboundUpgraderSyncPacket(
                buf.method_10800(256),
                buf.method_10816(),
                buf.method_10792(),
                buf.method_10792(),
                buf.readFloat(),
                buf.method_10816());
    }
}

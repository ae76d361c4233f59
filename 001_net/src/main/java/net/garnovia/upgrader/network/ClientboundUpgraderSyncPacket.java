package net.garnovia.upgrader.network;

import net.minecraft.network.FriendlyByteBuf;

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
    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(targetId, 256);
        buf.writeVarInt(targetCount);
        buf.writeVarLong(inputValue);
        buf.writeVarLong(targetValue);
        buf.writeFloat(chance);
        buf.writeVarInt(cooldownSeconds);
    }

    public static ClientboundUpgraderSyncPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so these reads follow the write order; reordering
        // components breaks the format.
        return new ClientboundUpgraderSyncPacket(
                buf.readUtf(256),
                buf.readVarInt(),
                buf.readVarLong(),
                buf.readVarLong(),
                buf.readFloat(),
                buf.readVarInt());
    }
}

package net.garnovia.upgrader.network;

import net.minecraft.network.FriendlyByteBuf;

public record ClientboundUpgradeResultPacket(boolean success, float landingAngle, int durationTicks, float chance) {
    /**
     * Write order (success, landingAngle, durationTicks, chance) must stay in step with decode.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(success);
        buf.writeFloat(landingAngle);
        buf.writeVarInt(durationTicks);
        buf.writeFloat(chance);
    }

    public static ClientboundUpgradeResultPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so these reads follow the order encode wrote.
        return new ClientboundUpgradeResultPacket(
                buf.readBoolean(),
                buf.readFloat(),
                buf.readVarInt(),
                buf.readFloat()
        );
    }
}

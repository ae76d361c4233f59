package net.garnovia.upgrader.network;

import net.minecraft.class_2540;

public record ClientboundUpgradeResultPacket(boolean success, float landingAngle, int durationTicks, float chance) {
    /**
     * Write order (success, landingAngle, durationTicks, chance) must stay in step with decode.
     */
    public void encode(class_2540 buf) {
        buf.method_52964(success);
        buf.method_52941(landingAngle);
        buf.method_10804(durationTicks);
        buf.method_52941(chance);
    }

    public static ClientboundUpgradeResultPacket decode(class_2540 buf) {
        // Java evaluates arguments left to right, so these reads follow the order encode wrote.
        return new ClientboundUpgradeResultPacket(
                buf.readBoolean(),
                buf.readFloat(),
                buf.method_10816(),
                buf.readFloat()
        );
    }
}

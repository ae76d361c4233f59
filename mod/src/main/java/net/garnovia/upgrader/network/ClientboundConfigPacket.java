/*
 * Carries the config screen's data from server to client: whether this player may edit, a settings
 * snapshot, and base prices keyed by string. decode reads the three parts in the order encode
 * writes them, so changing one side's order breaks the other.
 */
package net.garnovia.upgrader.network;

import java.util.HashMap;
import java.util.Map;

import net.garnovia.upgrader.ConfigSnapshot;
import net.minecraft.network.FriendlyByteBuf;

/** Sent to the client for the config screen, with everything shown on it. */
public record ClientboundConfigPacket(boolean canEdit, ConfigSnapshot config, Map<String, Double> basePrices) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(canEdit);
        config.write(buf);
        ConfigSnapshot.writeMap(buf, basePrices);
    }

    public static ClientboundConfigPacket decode(FriendlyByteBuf buf) {
        boolean canEdit = buf.readBoolean();
        ConfigSnapshot config = ConfigSnapshot.read(buf);
        Map<String, Double> prices = new HashMap<>();
        // readMap fills the map it is given instead of returning one, so a fresh HashMap is passed
        // in.
        ConfigSnapshot.readMap(buf, prices);
        return new ClientboundConfigPacket(canEdit, config, prices);
    }
}

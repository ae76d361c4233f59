package net.garnovia.upgrader.network;

import java.util.Map;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.class_12099;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/** Client to server. Asks for the config screen data; the server decides who may edit it. */
public record ServerboundConfigRequestPacket() {

    public void encode(class_2540 buf) {
        // nothing to send
    }

    public static ServerboundConfigRequestPacket decode(class_2540 buf) {
        return new ServerboundConfigRequestPacket();
    }

    public void handle(class_3222 player) {
        // A packet without a server player is ignored.
        if (player == null) return;
        Map<String, Double> prices = ItemValues.basePrices(player.method_51469());
        // Edit permission is worked out here for each request, and the save packet checks it
        // again.
        UpgraderNetwork.toClient(player,
                new ClientboundConfigPacket(canEdit(player), ConfigSnapshot.current(), prices));
    }

    /** True if this player may change the settings: config savable and the player has the permission. */
    static boolean canEdit(class_3222 player) {
        // A config that cannot be saved is read-only for everyone, whatever their permission.
        if (!ConfigSnapshot.canSave()) return false;
        return player.method_75004().hasPermission(class_12099.field_63210);
    }
}

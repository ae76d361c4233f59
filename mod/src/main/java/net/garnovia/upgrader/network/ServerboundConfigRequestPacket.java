package net.garnovia.upgrader.network;

import java.util.Map;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/** Client to server. Asks for the config screen data; the server decides who may edit it. */
public record ServerboundConfigRequestPacket() {

    public void encode(FriendlyByteBuf buf) {
        // nothing to send
    }

    public static ServerboundConfigRequestPacket decode(FriendlyByteBuf buf) {
        return new ServerboundConfigRequestPacket();
    }

    public void handle(ServerPlayer player) {
        // A packet without a server player is ignored.
        if (player == null) return;
        Map<String, Double> prices = ItemValues.basePrices(player.level());
        // Edit permission is worked out here for each request, and the save packet checks it
        // again.
        UpgraderNetwork.toClient(player,
                new ClientboundConfigPacket(canEdit(player), ConfigSnapshot.current(), prices));
    }

    /** True if this player may change the settings: config savable and the player has the permission. */
    static boolean canEdit(ServerPlayer player) {
        // A config that cannot be saved is read-only for everyone, whatever their permission.
        if (!ConfigSnapshot.canSave()) return false;
        return player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }
}

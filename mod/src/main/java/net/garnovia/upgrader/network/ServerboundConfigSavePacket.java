/*
 * Applies the settings a client sends from the config screen. The handler repeats the same edit
 * check used when the screen data was requested, so a save is refused even if the client sent it
 * anyway; a denied player gets a message and nothing changes. Otherwise the snapshot is sanitized
 * and saved, each online player is sent a fresh value list, and the change is logged and confirmed
 * to the sender.
 */
package net.garnovia.upgrader.network;

import net.garnovia.upgrader.ConfigSnapshot;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client to server. Applies the edited settings, after re-checking permission. */
public record ServerboundConfigSavePacket(ConfigSnapshot config) {

    private static final Logger LOGGER = LoggerFactory.getLogger("upgrader");

    public static final int MAX_SIZE = 30000;

    public void encode(FriendlyByteBuf buf) {
        config.write(buf);
    }

    public static ServerboundConfigSavePacket decode(FriendlyByteBuf buf) {
        return new ServerboundConfigSavePacket(ConfigSnapshot.read(buf));
    }

    public void handle(ServerPlayer player) {
        if (player == null) return;
        if (!ServerboundConfigRequestPacket.canEdit(player)) {
            player.sendSystemMessage(Component.translatable("config.upgrader.server.denied"));
            return;
        }
        // Sanitizing before saving means the stored settings are the adjusted values, not the raw
        // client input.
        config.sanitize();
        config.save();
        // Prices may have changed: every connected client gets the server's value list again.
        for (ServerPlayer p : player.getServer().getPlayerList().getPlayers()) {
            // Each list is built for its own recipient, so every player gets a separate valueList
            // call.
            ModNetwork.sendTo(p, ServerboundRequestValuesPacket.valueList(p));
        }
        LOGGER.info("{} changed the Upgrader settings from the in-game config screen",
                player.getName().getString());
        player.sendSystemMessage(Component.translatable("config.upgrader.server.saved"));
    }
}

package net.garnovia.upgrader.network;

import net.garnovia.upgrader.ConfigSnapshot;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Client to server. Applies the edited settings, after re-checking permission. */
public record ServerboundConfigSavePacket(ConfigSnapshot config) {

    private static final Logger LOGGER = LoggerFactory.getLogger("upgrader");

    public static final int MAX_SIZE = 30000;

    public void encode(class_2540 buf) {
        config.write(buf);
    }

    public static ServerboundConfigSavePacket decode(class_2540 buf) {
        return new ServerboundConfigSavePacket(ConfigSnapshot.read(buf));
    }

    public void handle(class_3222 player) {
        if (player == null) return;
        // Permission is rechecked, since the client's canEdit flag is not relied on; a denied save
        // leaves the config unchanged.
        if (!ServerboundConfigRequestPacket.canEdit(player)) {
            player.method_64398(class_2561.method_43471("config.upgrader.server.denied"));
            return;
        }
        // Sanitizing comes before saving, so the stored config has passed sanitize.
        config.sanitize();
        config.save();
        LOGGER.info("{} changed the Upgrader settings from the in-game config screen",
                player.method_5477().getString());
        player.method_64398(class_2561.method_43471("config.upgrader.server.saved"));
    }
}

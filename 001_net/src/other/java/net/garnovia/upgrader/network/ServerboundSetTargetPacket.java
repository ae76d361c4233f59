package net.garnovia.upgrader.network;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.class_1792;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * Client to server. Sets or clears the upgrade target. The item is identified by id
 * (blank clears it); the server revalidates it.
 */
public record ServerboundSetTargetPacket(String itemId) {

    public static ServerboundSetTargetPacket of(class_1792 item) {
        return new ServerboundSetTargetPacket(Ids.of(item));
    }

    /** An empty id unsets the target without naming an item. */
    public static ServerboundSetTargetPacket clear() {
        return new ServerboundSetTargetPacket("");
    }

    public void encode(class_2540 buf) {
        // Ids are limited to 256 characters on both sides.
        buf.method_10788(itemId, 256);
    }

    public static ServerboundSetTargetPacket decode(class_2540 buf) {
        return new ServerboundSetTargetPacket(buf.method_10800(256));
    }

    public void handle(class_3222 player) {
        // Ignored unless the player's open menu is an UpgraderMenu.
        if (player != null && player.field_7512 instanceof UpgraderMenu menu) {
            class_1792 item = null;
            // An empty id skips the lookup and clears the target by passing null.
            if (!itemId.isEmpty()) {
                item = Ids.item(itemId);
                // Unknown ids and blacklisted items are silently refused.
                if (item == null || ItemValues.isBlacklisted(item)) return;
            }
            // Only reached with null or a known item that is not blacklisted.
            menu.setTarget(player, item);
        }
    }
}

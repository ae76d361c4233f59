package net.garnovia.upgrader.network;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/**
 * Client to server. Sent when the player changes the on-screen Count. The server updates the
 * open menu.
 */
public record ServerboundSetCountPacket(int count) {

    public void encode(class_2540 buf) {
        buf.method_10804(count);
    }

    public static ServerboundSetCountPacket decode(class_2540 buf) {
        return new ServerboundSetCountPacket(buf.method_10816());
    }

    public void handle(class_3222 player) {
        // Ignored unless the open menu is an UpgraderMenu, for example when the screen closed
        // first. The count is passed on as received.
        if (player != null && player.field_7512 instanceof UpgraderMenu menu) {
            menu.setCount(player, count);
        }
    }
}

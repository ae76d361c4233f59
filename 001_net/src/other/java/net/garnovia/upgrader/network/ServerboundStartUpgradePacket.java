package net.garnovia.upgrader.network;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.class_2540;
import net.minecraft.class_3222;

/** Client to server. Starts an upgrade in the open Upgrader menu. */
public record ServerboundStartUpgradePacket() {

    public void encode(class_2540 buf) {
        // nothing to send
    }

    public static ServerboundStartUpgradePacket decode(class_2540 buf) {
        return new ServerboundStartUpgradePacket();
    }

    public void handle(class_3222 player) {
        if (player == null) return;
        // Only acts while an Upgrader menu is open; a packet arriving after the screen closed is
        // dropped.
        if (player.field_7512 instanceof UpgraderMenu menu) {
            menu.startUpgrade(player);
        }
    }
}

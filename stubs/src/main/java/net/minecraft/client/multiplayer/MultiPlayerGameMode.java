/*
 * Stand-in for net.minecraft.client.multiplayer.MultiPlayerGameMode: the client's side of the player's actions. A
 * slot click is applied to the client menu at once (as the game predicts it) and sent to the server's menu.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;

    public MultiPlayerGameMode(ClientPacketListener connection) { this.connection = connection; }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (containerId != menu.containerId) return;
        menu.clicked(slotId, button, clickType, player);
        connection.sendContainerClick(containerId, slotId, button, clickType);
    }
}

/*
 * Stand-in for net.minecraft.client.multiplayer.ClientPacketListener: the client's end of the connection. Mod packets
 * travel through standin.Net; the vanilla packets the host needs (menu clicks and closes) run the server's side on
 * the server's task queue with the connected player.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import standin.Net;

public class ClientPacketListener {
    /** Whether the server registered this payload channel (NeoForge's extension). */
    public boolean hasChannel(CustomPacketPayload.Type<?> type) { return Net.hasChannel(type.id()); }

    /** ServerboundContainerClickPacket: the server applies the click to its menu of that id. */
    public void sendContainerClick(int containerId, int slotId, int button, ClickType clickType) {
        Net.toServer(player -> {
            AbstractContainerMenu menu = player.containerMenu;
            if (menu.containerId != containerId || !menu.isValidSlotIndex(slotId)) return;
            menu.clicked(slotId, button, clickType, player);
            menu.broadcastChanges();
        });
    }

    /** ServerboundContainerClosePacket: the server drops its menu. */
    public void sendContainerClose(int containerId) {
        Net.toServer(player -> {
            if (player.containerMenu.containerId == containerId) player.doCloseContainer();
        });
    }
}

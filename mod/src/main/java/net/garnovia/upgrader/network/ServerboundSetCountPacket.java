package net.garnovia.upgrader.network;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;

/**
 * Client to server. Sent when the player changes the on-screen Count. The server updates the
 * open menu.
 */
public record ServerboundSetCountPacket(int count) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(count);
    }

    public static ServerboundSetCountPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetCountPacket(buf.readVarInt());
    }

    public void handle(ServerPlayer player) {
        // Ignored unless the open menu is an UpgraderMenu, for example when the screen closed
        // first. The count is passed on as received.
        if (player != null && player.containerMenu instanceof UpgraderMenu menu) {
            menu.setCount(player, count);
        }
    }
}

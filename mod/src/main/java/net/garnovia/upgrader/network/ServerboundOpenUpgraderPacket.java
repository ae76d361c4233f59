/*
 * Asks the server to open the upgrader menu for the sending player; the payload is empty, so the
 * codec writes nothing and reads back a new instance.
 */
package net.garnovia.upgrader.network;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

/**
 * Asks the server to open the upgrader (hotkey, dock tile, Mines back chip). No payload.
 */
public record ServerboundOpenUpgraderPacket() implements CustomPacketPayload {
    public static final Type<ServerboundOpenUpgraderPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "open_upgrader"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundOpenUpgraderPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ServerboundOpenUpgraderPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Opens the same menu the upgrader item opens.
     */
    public void handle(ServerPlayer player) {
        // Guards the call below, which invokes openMenu on the player.
        if (player == null) return;
        // The provider builds a fresh UpgraderMenu from the window id and the player's inventory
        // each time the menu opens, and titles it with the menu.upgrader.title translation key.
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new UpgraderMenu(id, inventory),
                Component.translatable("menu.upgrader.title")));
    }
}

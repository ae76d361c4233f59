/*
 * Asks the server to open the double menu for the sending player, with nothing in the payload. The
 * codec writes no bytes and builds a new instance on read. handle calls ModeMenu.open with
 * ModMenus.DOUBLE and the key double, which is the id path open_double without its open_ prefix.
 */
package net.garnovia.upgrader.network;

import net.garnovia.upgrader.menu.ModeMenu;
import net.garnovia.upgrader.registry.ModMenus;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sent by the dock's double tile: the server opens the double menu. No payload.
 */
public record ServerboundOpenDoublePacket() implements CustomPacketPayload {
    public static final Type<ServerboundOpenDoublePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "open_double"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundOpenDoublePacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ServerboundOpenDoublePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(ServerPlayer player) {
        ModeMenu.open(player, ModMenus.DOUBLE, "double");
    }
}

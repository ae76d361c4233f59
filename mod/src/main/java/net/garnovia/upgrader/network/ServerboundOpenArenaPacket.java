/*
 * Asks the server to open the arena menu for the sending player, with an empty payload. The codec
 * writes nothing and builds a fresh instance on read. handle calls ModeMenu.open with
 * ModMenus.ARENA and the key arena, which matches the path of this packet's id without its open_
 * prefix.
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
 * Sent by the dock's arena tile: the server opens the arena menu. No payload.
 */
public record ServerboundOpenArenaPacket() implements CustomPacketPayload {
    public static final Type<ServerboundOpenArenaPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "open_arena"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundOpenArenaPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ServerboundOpenArenaPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(ServerPlayer player) {
        ModeMenu.open(player, ModMenus.ARENA, "arena");
    }
}

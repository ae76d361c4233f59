/*
 * Asks the server to open the market menu for the player who sent it, and carries no data. The
 * codec writes nothing and reads back a fresh instance. handle calls ModeMenu.open with
 * ModMenus.MARKET and the key market, the same word that follows open_ in this packet's id path.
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
 * Sent by the dock's market tile: the server opens the market menu. No payload.
 */
public record ServerboundOpenMarketPacket() implements CustomPacketPayload {
    public static final Type<ServerboundOpenMarketPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "open_market"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundOpenMarketPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ServerboundOpenMarketPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(ServerPlayer player) {
        ModeMenu.open(player, ModMenus.MARKET, "market");
    }
}

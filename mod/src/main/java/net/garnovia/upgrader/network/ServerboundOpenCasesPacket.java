/*
 * Asks the server to open the cases menu for the player who sent it, and carries no data. The
 * codec writes nothing and returns a new instance when read. handle then calls ModeMenu.open with
 * ModMenus.CASES and the key cases, the same word that follows open_ in this packet's id.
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
 * Sent by the dock's cases tile and its inventory button: the server opens the cases menu. No payload.
 */
public record ServerboundOpenCasesPacket() implements CustomPacketPayload {
    public static final Type<ServerboundOpenCasesPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "open_cases"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundOpenCasesPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ServerboundOpenCasesPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(ServerPlayer player) {
        ModeMenu.open(player, ModMenus.CASES, "cases");
    }
}

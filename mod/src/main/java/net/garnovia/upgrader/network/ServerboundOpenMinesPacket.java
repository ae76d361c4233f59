/*
 * Carries a client's request to open the mines screen and holds no data: the codec writes nothing,
 * and decoding just builds a new instance. On the server, handle opens the mines menu for the
 * sender, then sends the current balance and mines state.
 */
package net.garnovia.upgrader.network;

import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.menu.MinesMenu;
import net.garnovia.upgrader.mines.MinesGame;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

public record ServerboundOpenMinesPacket() implements CustomPacketPayload {
    /**
     * The identifier is what routes the payload, so client and server must register the same
     * namespace and path.
     */
    public static final Type<ServerboundOpenMinesPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "open_mines"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundOpenMinesPacket> CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), buf -> decode(buf));

    /**
     * No payload; the packet type alone carries the request.
     */
    public void encode(FriendlyByteBuf buf) {
    }

    /**
     * Reads no bytes, matching encode, which writes none.
     */
    public static ServerboundOpenMinesPacket decode(FriendlyByteBuf buf) {
        return new ServerboundOpenMinesPacket();
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Balance and game state are sent right after opening so the screen starts with current
     * values, including an unfinished round.
     */
    public void handle(ServerPlayer player) {
        // With no player, nothing is opened or sent.
        if (player == null) return;
        // openMenu supplies the container id and inventory to the factory; the title is a
        // translation key resolved on the client.
        player.openMenu(new SimpleMenuProvider(
                (id, inventory, p) -> new MinesMenu(id, inventory),
                Component.translatable("menu.flashstake.mines")));
        Balances.sync(player);
        MinesGame.sync(player);
    }
}

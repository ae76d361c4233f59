/*
 * Client-to-server request for a mines action, carrying one action code plus the bet, mine count
 * and cell it may need. The factory methods fill unused fields with 0. On the server, handle
 * passes the values to MinesGame, which does all range and state checks. Any unknown action code
 * only resends the player's state.
 */
package net.garnovia.upgrader.network;

import net.garnovia.upgrader.mines.MinesGame;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public record ServerboundMinesActionPacket(int action, long bet, int mines, int cell) implements CustomPacketPayload {
    public static final int START = 0;
    public static final int REVEAL = 1;
    public static final int CASHOUT = 2;
    public static final Type<ServerboundMinesActionPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "mines_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundMinesActionPacket> CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), buf -> decode(buf));

    public static ServerboundMinesActionPacket start(long bet, int mines) {
        return new ServerboundMinesActionPacket(START, bet, mines, 0);
    }

    public static ServerboundMinesActionPacket reveal(int cell) {
        return new ServerboundMinesActionPacket(REVEAL, 0, 0, cell);
    }

    public static ServerboundMinesActionPacket cashout() {
        return new ServerboundMinesActionPacket(CASHOUT, 0, 0, 0);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(this.action);
        buf.writeVarLong(this.bet);
        buf.writeVarInt(this.mines);
        buf.writeVarInt(this.cell);
    }

    public static ServerboundMinesActionPacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so reads happen in the same order encode
        // writes them.
        return new ServerboundMinesActionPacket(buf.readVarInt(), buf.readVarLong(), buf.readVarInt(), buf.readVarInt());
    }

    /**
     * Values come straight from the client. Bet limits, the mine clamp and cell bounds are
     * enforced inside MinesGame, not here.
     */
    public void handle(ServerPlayer player) {
        if (player == null) return;
        switch (this.action) {
            case START -> MinesGame.start(player, this.bet, this.mines);
            case REVEAL -> MinesGame.reveal(player, this.cell);
            case CASHOUT -> MinesGame.cashout(player);
            // Codes other than 0, 1 and 2 change nothing and just resend the current state.
            default -> MinesGame.sync(player);
        }
    }
}

/*
 * Server-to-client snapshot of one player's mines round plus recent round history. encode and
 * decode must read and write the same fields in the same order, since nothing in the stream marks
 * where a field ends. Masks go as fixed 32-bit ints and counters as var-ints. The history list is
 * prefixed by its size.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClientboundMinesStatePacket(int gameId, boolean active, long bet, int mines, int revealedMask,
        int mineMask, int lastCell, int outcome, long payout, int picks, List<HistoryEntry> history) implements CustomPacketPayload {
    public static final Type<ClientboundMinesStatePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "mines_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundMinesStatePacket> CODEC =
            StreamCodec.of((buf, packet) -> packet.encode(buf), buf -> decode(buf));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeVarInt(this.gameId);
        buf.writeBoolean(this.active);
        buf.writeVarLong(this.bet);
        buf.writeVarInt(this.mines);
        buf.writeInt(this.revealedMask);
        buf.writeInt(this.mineMask);
        // Shifted by one so the "no cell" value -1 is sent as 0
        buf.writeVarInt(this.lastCell + 1);
        buf.writeVarInt(this.outcome);
        buf.writeVarLong(this.payout);
        buf.writeVarInt(this.picks);
        // The count comes first so decode knows how many six-field entries follow.
        buf.writeVarInt(this.history.size());

        for (HistoryEntry entry : this.history) {
            buf.writeVarLong(entry.bet());
            buf.writeVarInt(entry.mines());
            buf.writeVarInt(entry.picks());
            // The multiplier goes as a full double, so the client gets the same value the server
            // computed.
            buf.writeDouble(entry.multiplier());
            buf.writeVarLong(entry.payout());
            buf.writeVarInt(entry.outcome());
        }
    }

    public static ClientboundMinesStatePacket decode(FriendlyByteBuf buf) {
        int gameId = buf.readVarInt();
        boolean active = buf.readBoolean();
        long bet = buf.readVarLong();
        int mines = buf.readVarInt();
        int revealedMask = buf.readInt();
        int mineMask = buf.readInt();
        // Undoes the +1 shift from encode, turning 0 back into -1.
        int lastCell = buf.readVarInt() - 1;
        int outcome = buf.readVarInt();
        long payout = buf.readVarLong();
        int picks = buf.readVarInt();
        // At most 64 entries are read, which bounds the list allocation even if the count is
        // large. The server sends at most 12.
        int count = Math.min(64, buf.readVarInt());
        List<HistoryEntry> history = new ArrayList<>(count);

        for (int i = 0; i < count; i++) {
            history.add(new HistoryEntry(buf.readVarLong(), buf.readVarInt(), buf.readVarInt(),
                    buf.readDouble(), buf.readVarLong(), buf.readVarInt()));
        }

        return new ClientboundMinesStatePacket(gameId, active, bet, mines, revealedMask, mineMask, lastCell, outcome, payout, picks, history);
    }

    /**
     * multiplier is 0 for rounds that did not cash out.
     */
    public record HistoryEntry(long bet, int mines, int picks, double multiplier, long payout, int outcome) {
    }
}

/*
 * Tells the client how many arena invitations are open, as a single number sent under the
 * flashstake:arena_lobby id; the record is the payload and the codec gives its wire form.
 */
package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the arena lobby, here the number of open invitations (the dock's counter).
 */
public record ClientboundArenaLobbyPacket(int openInvites) implements CustomPacketPayload {
    public static final Type<ClientboundArenaLobbyPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "arena_lobby"));
    /**
     * VarInt keeps small counts short: 3 invites goes out as one byte, while 200 needs two.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundArenaLobbyPacket> CODEC =
            StreamCodec.of((buf, packet) -> buf.writeVarInt(packet.openInvites()), buf -> new ClientboundArenaLobbyPacket(buf.readVarInt()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

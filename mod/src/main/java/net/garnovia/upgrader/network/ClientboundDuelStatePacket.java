package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the state of an arena duel. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundDuelStatePacket() implements CustomPacketPayload {
    public static final Type<ClientboundDuelStatePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "duel_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundDuelStatePacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundDuelStatePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

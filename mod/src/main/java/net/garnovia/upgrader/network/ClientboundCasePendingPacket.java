package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: a case opening waits for its result. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundCasePendingPacket() implements CustomPacketPayload {
    public static final Type<ClientboundCasePendingPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "case_pending"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundCasePendingPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundCasePendingPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

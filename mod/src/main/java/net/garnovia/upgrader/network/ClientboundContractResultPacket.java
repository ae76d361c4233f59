package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the result of an upgrade contract. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundContractResultPacket() implements CustomPacketPayload {
    public static final Type<ClientboundContractResultPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "contract_result"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundContractResultPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundContractResultPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the server's item price table. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundPriceTablePacket() implements CustomPacketPayload {
    public static final Type<ClientboundPriceTablePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "price_table"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundPriceTablePacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundPriceTablePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the market's shared catalog. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundMarketStatePacket() implements CustomPacketPayload {
    public static final Type<ClientboundMarketStatePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "market_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundMarketStatePacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundMarketStatePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

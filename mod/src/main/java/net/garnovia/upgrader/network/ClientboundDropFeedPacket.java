package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the feed of recent case drops. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundDropFeedPacket() implements CustomPacketPayload {
    public static final Type<ClientboundDropFeedPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "drop_feed"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundDropFeedPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundDropFeedPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

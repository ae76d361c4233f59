package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the player's case stash (the dock's inventory). The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundCaseStashPacket() implements CustomPacketPayload {
    public static final Type<ClientboundCaseStashPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "case_stash"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundCaseStashPacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundCaseStashPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

/*
 * Tells the client whether the double mode's betting phase is open, as a single boolean under
 * flashstake:double_state.
 */
package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: whether the double's betting phase is open (the dock's green dot).
 */
public record ClientboundDoubleStatePacket(boolean bettingOpen) implements CustomPacketPayload {
    public static final Type<ClientboundDoubleStatePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "double_state"));
    /**
     * writeBoolean sends one byte, so this payload is always exactly one byte long.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundDoubleStatePacket> CODEC =
            StreamCodec.of((buf, packet) -> buf.writeBoolean(packet.bettingOpen()), buf -> new ClientboundDoubleStatePacket(buf.readBoolean()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

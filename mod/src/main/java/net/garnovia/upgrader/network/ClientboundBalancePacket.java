/*
 * Sends the player's balance in whole coins to the client as one long under flashstake:balance,
 * and the codec turns it into a VarLong and back.
 */
package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the player's balance in whole coins.
 */
public record ClientboundBalancePacket(long balance) implements CustomPacketPayload {
    public static final Type<ClientboundBalancePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "balance"));
    /**
     * VarLong uses seven bits per byte, so a balance of 1000 takes two bytes and one under 128
     * takes just one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundBalancePacket> CODEC =
            StreamCodec.of((buf, packet) -> buf.writeVarLong(packet.balance()), buf -> new ClientboundBalancePacket(buf.readVarLong()));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

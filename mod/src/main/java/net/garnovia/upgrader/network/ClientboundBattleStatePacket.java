package net.garnovia.upgrader.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * Server to client: the state of an arena battle. The mode's game is not part of this program, so the payload carries nothing.
 */
public record ClientboundBattleStatePacket() implements CustomPacketPayload {
    public static final Type<ClientboundBattleStatePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "battle_state"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundBattleStatePacket> CODEC =
            StreamCodec.of((buf, packet) -> {}, buf -> new ClientboundBattleStatePacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}

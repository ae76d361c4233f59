package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client. Carries the data the Upgrader screen shows.
 *
 * @param cooldownSeconds  seconds left until the next upgrade; 0 means ready now
 * @param stake            the coin stake, at most the player's whole coins
 */
public record ClientboundUpgraderSyncPacket(String targetId, int targetCount,
                                            long inputValue, long targetValue, float chance,
                                            int cooldownSeconds, double stake) implements CustomPacketPayload {
    public static final Type<ClientboundUpgraderSyncPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundUpgraderSyncPacket> CODEC =
            StreamCodec.of((buf, p) -> p.encode(buf), ClientboundUpgraderSyncPacket::decode);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * Write order must match decode: id of at most 256 characters, count, both values, chance,
     * cooldown, stake.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeUtf(targetId, 256);
        buf.writeVarInt(targetCount);
        buf.writeVarLong(inputValue);
        buf.writeVarLong(targetValue);
        buf.writeFloat(chance);
        buf.writeVarInt(cooldownSeconds);
        buf.writeDouble(stake);
    }

    public static ClientboundUpgraderSyncPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so these reads follow the write order; reordering
        // components breaks the format.
        return new ClientboundUpgraderSyncPacket(
                buf.readUtf(256),
                buf.readVarInt(),
                buf.readVarLong(),
                buf.readVarLong(),
                buf.readFloat(),
                buf.readVarInt(),
                buf.readDouble());
    }

    /** Forge channel form: hands the packet to the client's handler on the client thread. */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientPacketHandler.handleSync(this));
        ctx.get().setPacketHandled(true);
    }
}

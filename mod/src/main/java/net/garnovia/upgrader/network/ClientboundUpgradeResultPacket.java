/*
 * Tells the client how an upgrade attempt ended: the success flag, a landing angle, a duration in
 * ticks and a chance. The record can travel either as a custom payload identified by TYPE and
 * serialized through CODEC, or over a Forge channel using encode, decode and handle. Both routes
 * share the same byte layout, and handle passes the decoded record to the client handler.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraftforge.network.NetworkEvent;

public record ClientboundUpgradeResultPacket(boolean success, float landingAngle, int durationTicks, float chance)
        implements CustomPacketPayload {
    /**
     * Identifies this payload on the wire, so sender and receiver must register the same namespace
     * and path.
     */
    public static final Type<ClientboundUpgradeResultPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "result"));
    /**
     * Delegates to encode and decode so the payload route and the Forge channel route produce
     * identical bytes.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ClientboundUpgradeResultPacket> CODEC =
            StreamCodec.of((buf, p) -> p.encode(buf), ClientboundUpgradeResultPacket::decode);

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * decode reads in constructor order, so the four writes must keep this order and these types
     * or the fields shift.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(success);
        buf.writeFloat(landingAngle);
        // Written as a VarInt, so small tick counts take fewer bytes than a fixed int.
        buf.writeVarInt(durationTicks);
        buf.writeFloat(chance);
    }

    public static ClientboundUpgradeResultPacket decode(FriendlyByteBuf buf) {
        return new ClientboundUpgradeResultPacket(
                buf.readBoolean(),
                buf.readFloat(),
                buf.readVarInt(),
                buf.readFloat()
        );
    }

    /** Forge channel form: hands the packet to the client's handler on the client thread. */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientPacketHandler.handleResult(this));
        // Marks the packet as consumed right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}

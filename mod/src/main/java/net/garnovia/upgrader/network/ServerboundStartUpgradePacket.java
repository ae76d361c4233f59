package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from client to server to start an upgrade, with the spin mode (0 normal, 1 fast, 2 very
 * fast).
 */
public record ServerboundStartUpgradePacket(int spinMode) implements CustomPacketPayload {
    public static final Type<ServerboundStartUpgradePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "start_upgrade"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundStartUpgradePacket> CODEC =
        StreamCodec.of((buf, pkt) -> pkt.encode(buf), buf -> decode(buf));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The wire format is a single varint, and decode must read exactly what encode writes.
     */
    public void encode(FriendlyByteBuf buf) { buf.writeVarInt(this.spinMode); }

    public static ServerboundStartUpgradePacket decode(FriendlyByteBuf buf) {
        return new ServerboundStartUpgradePacket(buf.readVarInt());
    }

    public void handle(ServerPlayer player) {
        // Ignored unless the sender currently has an UpgraderMenu open, so a late or stray packet
        // after the menu closes does nothing.
        if (player != null && player.containerMenu instanceof UpgraderMenu menu) menu.startUpgrade(player, this.spinMode);
    }

    /** Forge channel form: runs {@link #handle(ServerPlayer)} on the server thread. */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> handle(context.getSender()));
        context.setPacketHandled(true);
    }
}

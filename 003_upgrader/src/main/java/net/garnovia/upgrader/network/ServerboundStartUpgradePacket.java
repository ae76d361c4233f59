package net.garnovia.upgrader.network;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sent from client to server to start an upgrade, in fast mode or not.
 */
public record ServerboundStartUpgradePacket(boolean fast) implements CustomPacketPayload {
    public static final Type<ServerboundStartUpgradePacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "start_upgrade"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerboundStartUpgradePacket> CODEC =
        StreamCodec.of((buf, pkt) -> pkt.encode(buf), buf -> decode(buf));

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    /**
     * The wire format is a single boolean, and decode must read exactly what encode writes.
     */
    public void encode(FriendlyByteBuf buf) { buf.writeBoolean(this.fast); }

    public static ServerboundStartUpgradePacket decode(FriendlyByteBuf buf) {
        return new ServerboundStartUpgradePacket(buf.readBoolean());
    }

    public void handle(ServerPlayer player) {
        // Ignored unless the sender currently has an UpgraderMenu open, so a late or stray packet
        // after the menu closes does nothing.
        if (player.containerMenu instanceof UpgraderMenu menu) menu.startUpgrade(player, this.fast);
    }
}

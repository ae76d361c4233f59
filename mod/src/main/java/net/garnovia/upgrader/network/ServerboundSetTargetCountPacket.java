package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Sent by the client when the target count slider of the open upgrader menu is set. */
public record ServerboundSetTargetCountPacket(int count) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(count);
    }

    public static ServerboundSetTargetCountPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetTargetCountPacket(buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The menu clamps the count to the target's limit.
            if (player != null && player.f_36096_ instanceof UpgraderMenu menu) {
                menu.setCount(player, count);
            }
        });
        context.setPacketHandled(true);
    }
}

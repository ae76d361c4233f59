package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Sent by the client when the coin stake slider of the open upgrader menu is set. */
public record ServerboundSetStakePacket(double stake) {

    public void encode(FriendlyByteBuf buf) {
        buf.writeDouble(stake);
    }

    public static ServerboundSetStakePacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetStakePacket(buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The menu clamps the stake to the balance; a stale packet cannot touch another menu.
            if (player != null && player.f_36096_ instanceof UpgraderMenu menu) {
                menu.setStake(player, stake);
            }
        });
        context.setPacketHandled(true);
    }
}

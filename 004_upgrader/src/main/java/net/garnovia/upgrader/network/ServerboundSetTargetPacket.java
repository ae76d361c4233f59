package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Sent by the client to set or clear the target item of the open upgrader menu. */
public record ServerboundSetTargetPacket(String itemId) {

    /**
     * An item with no registry key encodes as the empty string, which the handler treats as a
     * request to clear the target.
     */
    public static ServerboundSetTargetPacket of(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return new ServerboundSetTargetPacket(key == null ? "" : key.toString());
    }

    public static ServerboundSetTargetPacket clear() {
        return new ServerboundSetTargetPacket("");
    }

    /**
     * The 256 here must match the one in decode, or the two sides disagree on the allowed id.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(itemId, 256);
    }

    public static ServerboundSetTargetPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetTargetPacket(buf.m_130136_(256));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued for the server thread, so the lambda may run after handle has already
        // returned.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            // Ignored unless the sender's f_36096_ is an UpgraderMenu, so a stale packet cannot
            // touch another menu.
            if (!(player.f_36096_ instanceof UpgraderMenu menu)) return;

            // Null means clear; it stays null only for an empty id.
            Item target = null;
            if (!itemId.isEmpty()) {
                ResourceLocation id = ResourceLocation.m_135820_(itemId);
                // An unparseable or unregistered id drops the packet with no change to the menu.
                if (id == null) return;
                target = ForgeRegistries.ITEMS.getValue(id);
                if (target == null) return; // not a real item — reject silently
            }

            menu.setTarget(player, target);
        });
        context.setPacketHandled(true);
    }
}

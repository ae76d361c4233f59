/*
 * Carries one item id string from client to server to pick or clear the target of the player's
 * open UpgraderMenu. An empty string means clear. Any other string is resolved through Ids.item
 * and checked against ItemValues.isBlacklisted before menu.setTarget runs. The network-facing
 * handle defers the real work to the server thread through the player overload.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Sent by the client to set or clear the target item of the open upgrader menu. */
public record ServerboundSetTargetPacket(String itemId) {

    /**
     * An item with no registry key is sent as an empty id, which the server treats as a clear, not
     * an error.
     */
    public static ServerboundSetTargetPacket of(Item item) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
        return new ServerboundSetTargetPacket(key == null ? "" : key.toString());
    }

    public static ServerboundSetTargetPacket clear() {
        return new ServerboundSetTargetPacket("");
    }

    /**
     * The 256-character cap must match decode's limit, or a long id written here would fail to
     * read.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(itemId, 256);
    }

    public static ServerboundSetTargetPacket decode(FriendlyByteBuf buf) {
        return new ServerboundSetTargetPacket(buf.m_130136_(256));
    }

    /**
     * The work is queued instead of run on the network thread, so the menu is only touched from
     * the server's main thread. The packet is marked handled at once.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> handle(context.getSender()));
        context.setPacketHandled(true);
    }

    /**
     * Returns quietly when there is no sender or the sender's f_36096_ is not an UpgraderMenu, so
     * a stale packet after closing the menu does nothing.
     */
    public void handle(ServerPlayer player) {
        if (player == null || !(player.f_36096_ instanceof UpgraderMenu menu)) return;

        // Stays null for an empty id, and setTarget then receives null to clear the target.
        Item target = null;
        if (!itemId.isEmpty()) {
            target = Ids.item(itemId);
            // Unknown ids and blacklisted items are silently refused, with no change to the menu.
            if (target == null || ItemValues.isBlacklisted(target)) return;
        }

        menu.setTarget(player, target);
    }
}

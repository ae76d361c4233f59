package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.garnovia.upgrader.value.ItemValues;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** Client -> server: request the server's effective value for every catalog item. */
public record ServerboundRequestValuesPacket() {

    /**
     * This packet has no fields, but it still needs encode and decode to be registered.
     */
    public void encode(FriendlyByteBuf buf) {
        // no payload
    }

    public static ServerboundRequestValuesPacket decode(FriendlyByteBuf buf) {
        return new ServerboundRequestValuesPacket();
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // Only the requester gets the list. Later changes reach other clients through
            // ClientboundItemValuePacket, or through a fresh list after a settings save.
            ModNetwork.sendTo(player, valueList(player));
        });
        context.setPacketHandled(true);
    }

    /** The server's value of every catalog item, as this player's level prices it. */
    public static ClientboundValueListPacket valueList(ServerPlayer player) {
        List<ClientboundValueListPacket.Entry> entries = new ArrayList<>();
        // The reply is built from the server's own numbers at the moment of request, so the
        // client shows what the server will actually use.
        for (Item item : ItemValues.catalog(player.m_9236_())) {
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
            // Items without a registry key are skipped, so the list can be shorter than the
            // catalog.
            if (id != null) {
                entries.add(new ClientboundValueListPacket.Entry(
                        id.toString(), ItemValues.unitValue(player.m_9236_(), item)));
            }
        }
        return new ClientboundValueListPacket(entries);
    }
}

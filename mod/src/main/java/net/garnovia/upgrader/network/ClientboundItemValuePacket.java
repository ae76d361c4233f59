/*
 * Pushes one item's value to the client. encode writes the item id with the limit 256 and then the
 * value as a double, decode reads them back in that order, and handle sends the packet to
 * ClientPacketHandler.handleItemValue on the main thread.
 */
package net.garnovia.upgrader.network;

import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: one item's new value, after an op set its override. */
public record ClientboundItemValuePacket(String itemId, double value) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(itemId, 256);
        buf.writeDouble(value);
    }

    public static ClientboundItemValuePacket decode(FriendlyByteBuf buf) {
        return new ClientboundItemValuePacket(buf.m_130136_(256), buf.readDouble());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleItemValue(this));
        context.setPacketHandled(true);
    }
}

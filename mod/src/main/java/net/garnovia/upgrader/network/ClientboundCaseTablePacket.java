/*
 * Ships a case's reward table to the client as two parallel lists, where stacks.get(i) goes with
 * chances.get(i). encode writes the size of stacks and then each stack followed by its chance.
 * decode rebuilds both lists in that interleaved order, and handle gives the packet to
 * ClientPacketHandler.handleCaseTable on the main thread.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: a case's reward table, stacks and chances index by index. */
public record ClientboundCaseTablePacket(String caseId, List<ItemStack> stacks, List<Double> chances) {

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(caseId, 64);
        buf.m_130130_(stacks.size());
        // The loop runs over stacks.size() and reads chances with the same index, so chances must
        // hold at least as many entries as stacks; any extra chances are not sent.
        for (int i = 0; i < stacks.size(); i++) {
            buf.m_130055_(stacks.get(i));
            buf.writeDouble(chances.get(i));
        }
    }

    public static ClientboundCaseTablePacket decode(FriendlyByteBuf buf) {
        String caseId = buf.m_130136_(64);
        int size = buf.m_130242_();
        List<ItemStack> stacks = new ArrayList<>(size);
        List<Double> chances = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            stacks.add(buf.m_130267_());
            chances.add(buf.readDouble());
        }
        return new ClientboundCaseTablePacket(caseId, stacks, chances);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleCaseTable(this));
        context.setPacketHandled(true);
    }
}

/*
 * Reports the outcome of one or more case opens to the client: the case id, a sample of reward
 * stacks, the coins won, the price paid and how many opens it covers. encode lays the fields out
 * in record order with a count before the stacks, and decode reads them back in that same order.
 * handle then passes the rebuilt packet to ClientPacketHandler.handleCaseResult.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: what {@code opened} opens of a case gave (a display sample of the items), the coins won and the price paid. */
public record ClientboundCaseResultPacket(String caseId, List<ItemStack> rewards, double coins, double spent, int opened) implements CustomPacketPayload {

    /** The Fabric payload type 003's ModNetworkClient receives it under. */
    public static final Type<ClientboundCaseResultPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("flashstake", "case_result"));

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130072_(caseId, 64);
        // The stack count goes first so that decode knows how many stacks to read; an empty list
        // writes a zero count and no stacks.
        buf.m_130130_(rewards.size());
        for (ItemStack stack : rewards) buf.m_130055_(stack);
        buf.writeDouble(coins);
        buf.writeDouble(spent);
        buf.m_130130_(opened);
    }

    public static ClientboundCaseResultPacket decode(FriendlyByteBuf buf) {
        String caseId = buf.m_130136_(64);
        int size = buf.m_130242_();
        List<ItemStack> rewards = new ArrayList<>(size);
        for (int i = 0; i < size; i++) rewards.add(buf.m_130267_());
        // Constructor arguments are evaluated left to right, so the two doubles land in coins and
        // then spent, and the last read fills opened, which matches encode's order.
        return new ClientboundCaseResultPacket(caseId, rewards, buf.readDouble(), buf.readDouble(), buf.m_130242_());
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // enqueueWork defers the handler to the client's main thread, where it can touch game
        // state, and the packet is marked handled at once without waiting for that work.
        context.enqueueWork(() -> ClientPacketHandler.handleCaseResult(this));
        context.setPacketHandled(true);
    }
}

/*
 * Answers a client's request for a case's reward table. The server looks up the case's prizes for
 * the sender's level and replies with a ClientboundCaseTablePacket that holds the stacks and their
 * chances as two lists. A missing sender, a null id or an unknown case gets no reply at all.
 */
package net.garnovia.upgrader.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.garnovia.upgrader.economy.Cases;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: request a case's full reward table with chances. */
public record ServerboundRequestCaseTablePacket(String caseId) {

    public void encode(FriendlyByteBuf buf) {
        // Uses the same 64 limit as decode and as ServerboundOpenCasePacket.
        buf.m_130072_(caseId, 64);
    }

    public static ServerboundRequestCaseTablePacket decode(FriendlyByteBuf buf) {
        return new ServerboundRequestCaseTablePacket(buf.m_130136_(64));
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || caseId == null || !Cases.exists(caseId)) return;

            List<Cases.Prize> prizes = Cases.preview(player.m_284548_(), caseId);
            // Splits each Prize across two lists filled in the same order, so the entry at index i
            // in chances belongs to the stack at index i in stacks.
            List<ItemStack> stacks = new ArrayList<>(prizes.size());
            List<Double> chances = new ArrayList<>(prizes.size());
            for (Cases.Prize p : prizes) {
                stacks.add(p.stack());
                chances.add(p.chance());
            }

            ModNetwork.sendTo(player, new ClientboundCaseTablePacket(caseId, stacks, chances));
        });
        context.setPacketHandled(true);
    }
}

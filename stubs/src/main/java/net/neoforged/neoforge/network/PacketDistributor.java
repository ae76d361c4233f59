/* Stand-in for NeoForge's PacketDistributor: sends payloads from the server to a player over the loopback. */
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.NeoNet;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NeoNet.toClient(payload);
        for (CustomPacketPayload p : payloads) NeoNet.toClient(p);
    }
}

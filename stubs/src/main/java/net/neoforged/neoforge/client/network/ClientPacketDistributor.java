/* Stand-in for NeoForge's ClientPacketDistributor: sends payloads from the client to the server over the loopback. */
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import standin.NeoNet;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        NeoNet.toServer(payload);
        for (CustomPacketPayload p : payloads) NeoNet.toServer(p);
    }
}

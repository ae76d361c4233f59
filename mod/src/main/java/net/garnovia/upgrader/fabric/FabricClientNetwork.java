/*
 * Connects the shared packet code to Fabric's client networking in both directions. Each of the
 * four clientbound payload types is unwrapped, and its inner packet is passed to
 * ClientPacketHandler on the client thread. Serverbound packets from the shared code are wrapped
 * in the matching Fabric payload and sent.
 */
package net.garnovia.upgrader.fabric;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.garnovia.upgrader.network.ServerboundConfigRequestPacket;
import net.garnovia.upgrader.network.ServerboundConfigSavePacket;
import net.garnovia.upgrader.network.ServerboundSetCountPacket;
import net.garnovia.upgrader.network.ServerboundSetTargetPacket;
import net.garnovia.upgrader.network.ServerboundStartUpgradePacket;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** Fabric upgrader networking, client side. */
public final class FabricClientNetwork {

    public static void register() {
        // --- clientbound: unwrap and hand to the shared handler ---
        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork.Sync.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> ClientPacketHandler.handleSync(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork.Result.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> ClientPacketHandler.handleResult(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork.Catalog.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> ClientPacketHandler.handleCatalog(payload.inner())));
        ClientPlayNetworking.registerGlobalReceiver(FabricNetwork.Config.TYPE, (payload, ctx) ->
                ctx.client().execute(() -> ClientPacketHandler.handleConfig(payload.inner())));

        // --- serverbound: wrap and send the platform-neutral packet ---
        FabricNetwork.bindClientDispatch(packet -> {
            // Packet types not listed here are dropped without being sent.
            if (packet instanceof ServerboundSetTargetPacket p) {
                ClientPlayNetworking.send(new FabricNetwork.SetTarget(p));
            } else if (packet instanceof ServerboundSetCountPacket p) {
                ClientPlayNetworking.send(new FabricNetwork.SetCount(p));
            } else if (packet instanceof ServerboundStartUpgradePacket p) {
                ClientPlayNetworking.send(new FabricNetwork.StartUpgrade(p));
            } else if (packet instanceof ServerboundConfigRequestPacket p) {
                // The request goes out only if the server has registered that channel; otherwise
                // nothing is sent, and the config screen times out into NO_ANSWER.
                if (ClientPlayNetworking.canSend(FabricNetwork.ConfigRequest.TYPE)) {
                    ClientPlayNetworking.send(new FabricNetwork.ConfigRequest(p));
                }
            } else if (packet instanceof ServerboundConfigSavePacket p) {
                ClientPlayNetworking.send(new FabricNetwork.ConfigSave(p));
            }
        });
    }

    /**
     * Holds only static registration and is never instantiated.
     */
    private FabricClientNetwork() {}
}

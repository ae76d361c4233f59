/*
 * Sets up client-side networking. registerReceivers binds each of fourteen clientbound packet
 * types to its matching ClientPacketHandler method. sendToServer sends any payload to the server.
 * Each receiver is global rather than tied to one connection, and none handles the packet where it
 * arrives. Each one queues the handler on the client's main thread with execute, so handlers may
 * touch game and screen state freely.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.network.ClientboundArenaLobbyPacket;
import net.garnovia.upgrader.network.ClientboundBalancePacket;
import net.garnovia.upgrader.network.ClientboundBattleStatePacket;
import net.garnovia.upgrader.network.ClientboundCasePendingPacket;
import net.garnovia.upgrader.network.ClientboundCaseResultPacket;
import net.garnovia.upgrader.network.ClientboundCaseStashPacket;
import net.garnovia.upgrader.network.ClientboundContractResultPacket;
import net.garnovia.upgrader.network.ClientboundDoubleStatePacket;
import net.garnovia.upgrader.network.ClientboundDropFeedPacket;
import net.garnovia.upgrader.network.ClientboundDuelStatePacket;
import net.garnovia.upgrader.network.ClientboundMarketStatePacket;
import net.garnovia.upgrader.network.ClientboundPriceTablePacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ModNetworkClient {
    private ModNetworkClient() {
    }

    /**
     * Run this before the server starts sending these packets. To wire in a new clientbound
     * packet, add a line of the same shape that pairs its TYPE with a handler. Each packet is
     * captured by its lambda and only read once the client thread runs the queued task, so
     * handlers see packets in arrival order per type.
     */
    public static void registerReceivers() {
        // The network callback only schedules work and returns at once. All balance, sync and
        // result processing happens later inside the client tick loop.
        ClientPlayNetworking.registerGlobalReceiver(ClientboundBalancePacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleBalance(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundUpgraderSyncPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleSync(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundUpgradeResultPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleResult(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundCaseResultPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleCaseResult(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundCaseStashPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleCaseStash(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundCasePendingPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleCasePending(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundDoubleStatePacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleDoubleState(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundDropFeedPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleDropFeed(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundMarketStatePacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleMarketState(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundArenaLobbyPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleArenaLobby(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundBattleStatePacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleBattleState(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundDuelStatePacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleDuelState(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundContractResultPacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handleContractResult(packet)));
        ClientPlayNetworking.registerGlobalReceiver(ClientboundPriceTablePacket.TYPE, (packet, context) -> context.client().execute(() -> ClientPacketHandler.handlePriceTable(packet)));
    }

    /**
     * Gives callers one place to send payloads from. The payload's type needs a codec registered
     * for serverbound play traffic for Fabric to encode it.
     */
    public static void sendToServer(CustomPacketPayload message) {
        ClientPlayNetworking.send(message);
    }
}

/*
 * Registers every play payload type the mod exchanges with Fabric's PayloadTypeRegistry and
 * attaches a server receiver to each serverbound one. Each receiver schedules the packet's own
 * handle method on the server thread with the sending player, so the packet classes hold the game
 * logic and this class only wires them together. Mines payloads come first, then the remaining
 * serverbound requests, then the clientbound types. Client-side mines setup is triggered at the
 * end, and only in a client environment.
 */
package net.garnovia.upgrader.network;

import net.garnovia.upgrader.client.MinesClient;
import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class MinesNetwork {
    /**
     * Makes repeated register calls no-ops; payload types must be registered once.
     */
    private static boolean done;

    private MinesNetwork() {}

    /**
     * Within each direction, a payload type has its codec registered before any receiver is
     * attached for it. Every call below goes to static Fabric registries, so the effects outlive
     * this method.
     */
    public static void register() {
        if (done) return;
        // The flag is set before any registration runs, so if one throws partway through, a later
        // call returns without retrying the rest.
        done = true;
        // Serverbound codecs decode bytes arriving from the client; the open packet's codec reads
        // nothing.
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenMinesPacket.TYPE, ServerboundOpenMinesPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundMinesActionPacket.TYPE, ServerboundMinesActionPacket.CODEC);
        // MinesGame.sync builds and sends this packet, and that send needs this codec registered
        // for the type.
        PayloadTypeRegistry.clientboundPlay().register(ClientboundMinesStatePacket.TYPE, ClientboundMinesStatePacket.CODEC);
        // Handling is queued onto the server thread via execute, so MinesGame runs alongside
        // normal game logic.
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenMinesPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        // context.player() is the ServerPlayer that sent the packet, so each handle is given its
        // own sender.
        ServerPlayNetworking.registerGlobalReceiver(ServerboundMinesActionPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        // The rest of 003's payloads: the dock's other open requests, the upgrade start, and what
        // ModNetworkClient receives (registered here, before the client entrypoint's receivers).
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenUpgraderPacket.TYPE, ServerboundOpenUpgraderPacket.CODEC);
        // Serverbound open requests for the other screens, plus the upgrade start; each type's
        // codec is registered here before its receiver below.
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenMarketPacket.TYPE, ServerboundOpenMarketPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenCasesPacket.TYPE, ServerboundOpenCasesPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenDoublePacket.TYPE, ServerboundOpenDoublePacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundOpenArenaPacket.TYPE, ServerboundOpenArenaPacket.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ServerboundStartUpgradePacket.TYPE, ServerboundStartUpgradePacket.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenUpgraderPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenMarketPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenCasesPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenDoublePacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundOpenArenaPacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        ServerPlayNetworking.registerGlobalReceiver(ServerboundStartUpgradePacket.TYPE,
                (packet, context) -> context.server().execute(() -> packet.handle(context.player())));
        // Clientbound types get no receiver on this side; registering their codecs lets server
        // code encode them when sending.
        PayloadTypeRegistry.clientboundPlay().register(ClientboundBalancePacket.TYPE, ClientboundBalancePacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundCaseStashPacket.TYPE, ClientboundCaseStashPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundCasePendingPacket.TYPE, ClientboundCasePendingPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundDoubleStatePacket.TYPE, ClientboundDoubleStatePacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundDropFeedPacket.TYPE, ClientboundDropFeedPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundMarketStatePacket.TYPE, ClientboundMarketStatePacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundArenaLobbyPacket.TYPE, ClientboundArenaLobbyPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundBattleStatePacket.TYPE, ClientboundBattleStatePacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundDuelStatePacket.TYPE, ClientboundDuelStatePacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundContractResultPacket.TYPE, ClientboundContractResultPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundPriceTablePacket.TYPE, ClientboundPriceTablePacket.CODEC);
        // Unlike its neighbours, this type is not registered through a CODEC constant. Its codec
        // is built inline from the packet's encode method and static decode, the same shape
        // ServerboundOpenMinesPacket uses for its own CODEC.
        PayloadTypeRegistry.clientboundPlay().register(ClientboundCaseResultPacket.TYPE,
                StreamCodec.<RegistryFriendlyByteBuf, ClientboundCaseResultPacket>of((buf, packet) -> packet.encode(buf), ClientboundCaseResultPacket::decode));
        PayloadTypeRegistry.clientboundPlay().register(ClientboundUpgraderSyncPacket.TYPE, ClientboundUpgraderSyncPacket.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ClientboundUpgradeResultPacket.TYPE, ClientboundUpgradeResultPacket.CODEC);
        // MinesClient is initialized only when running as a client.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) MinesClient.init();
    }
}

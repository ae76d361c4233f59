/*
 * Sets up the mod's one Forge SimpleChannel and registers nine packet types on it, each with an
 * encoder, a decoder and a handler. It then gives the shared network code a Sender that pushes
 * messages through this channel. Serverbound handlers pass the sending ServerPlayer to the
 * packet's own handle method in queued work. Clientbound handlers go through onClient, which calls
 * ClientPacketHandler only on a physical client. register has to run before anything is sent
 * through the Sender, because the Sender uses CHANNEL and the channel only knows the message
 * classes added in register.
 */
package net.garnovia.upgrader.forge;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.garnovia.upgrader.network.ClientboundConfigPacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.garnovia.upgrader.network.ServerboundConfigRequestPacket;
import net.garnovia.upgrader.network.ServerboundConfigSavePacket;
import net.garnovia.upgrader.network.ServerboundSetCountPacket;
import net.garnovia.upgrader.network.ServerboundSetTargetPacket;
import net.garnovia.upgrader.network.ServerboundStartUpgradePacket;
import net.garnovia.upgrader.network.UpgraderNetwork;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

/** Forge packet wiring; handler bodies live in the common packet classes. */
public final class ForgeNetwork {
    // Bump whenever a packet class is added, removed, or its wire format changes.
    private static final int PROTOCOL = 1;

    /**
     * The channel id is upgrader:common, and it carries PROTOCOL as its network version.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath("upgrader", "common"))
            .networkProtocolVersion(PROTOCOL)
            .simpleChannel();

    public static void register() {
        // Ids follow the order of the calls below: SetTarget 0, SetCount 1, StartUpgrade 2, Sync
        // 3, Result 4, Catalog 5, ConfigRequest 6, ConfigSave 7, Config 8. Both sides run this
        // same code, so moving or inserting a block shifts every later id.
        int id = 0;

        // Client to server; the handler runs the packet's handle method with the player who sent
        // it.
        CHANNEL.messageBuilder(ServerboundSetTargetPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetTargetPacket::encode)
                .decoder(ServerboundSetTargetPacket::decode)
                .consumerMainThread(ForgeNetwork::onSetTarget)
                .add();

        CHANNEL.messageBuilder(ServerboundSetCountPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundSetCountPacket::encode)
                .decoder(ServerboundSetCountPacket::decode)
                .consumerMainThread(ForgeNetwork::onSetCount)
                .add();

        CHANNEL.messageBuilder(ServerboundStartUpgradePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundStartUpgradePacket::encode)
                .decoder(ServerboundStartUpgradePacket::decode)
                .consumerMainThread(ForgeNetwork::onStartUpgrade)
                .add();

        // First of the server-to-client messages; this handler and the next two hand their packets
        // to ClientPacketHandler through onClient.
        CHANNEL.messageBuilder(ClientboundUpgraderSyncPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundUpgraderSyncPacket::encode)
                .decoder(ClientboundUpgraderSyncPacket::decode)
                .consumerMainThread(ForgeNetwork::onSync)
                .add();

        CHANNEL.messageBuilder(ClientboundUpgradeResultPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundUpgradeResultPacket::encode)
                .decoder(ClientboundUpgradeResultPacket::decode)
                .consumerMainThread(ForgeNetwork::onResult)
                .add();

        CHANNEL.messageBuilder(ClientboundCatalogPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundCatalogPacket::encode)
                .decoder(ClientboundCatalogPacket::decode)
                .consumerMainThread(ForgeNetwork::onCatalog)
                .add();

        // The config request and save packets go to the server like the first three, with the
        // sender handed to handle.
        CHANNEL.messageBuilder(ServerboundConfigRequestPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundConfigRequestPacket::encode)
                .decoder(ServerboundConfigRequestPacket::decode)
                .consumerMainThread(ForgeNetwork::onConfigRequest)
                .add();

        CHANNEL.messageBuilder(ServerboundConfigSavePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
                .encoder(ServerboundConfigSavePacket::encode)
                .decoder(ServerboundConfigSavePacket::decode)
                .consumerMainThread(ForgeNetwork::onConfigSave)
                .add();

        // The config reply is client-bound and, like sync, result and catalog, only reaches
        // ClientPacketHandler on a client.
        CHANNEL.messageBuilder(ClientboundConfigPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ClientboundConfigPacket::encode)
                .decoder(ClientboundConfigPacket::decode)
                .consumerMainThread(ForgeNetwork::onConfig)
                .add();

        // Gives UpgraderNetwork a Sender backed by CHANNEL, so messages passed to it from here on
        // go out on this channel.
        UpgraderNetwork.bind(new UpgraderNetwork.Sender() {
            @Override
            public void toClient(ServerPlayer player, Object message) {
                // Sends the message to that one player's connection only.
                CHANNEL.send(message, PacketDistributor.PLAYER.with(player));
            }

            @Override
            public void toServer(Object message) {
                // Sends the message from the client to the server it is connected to.
                CHANNEL.send(message, PacketDistributor.SERVER.noArg());
            }
        });
    }

    // Each handler queues its work on the game thread and marks the packet handled.

    private static void onSetTarget(ServerboundSetTargetPacket msg, CustomPayloadEvent.Context ctx) {
        // getSender() is read inside the queued task and is the ServerPlayer that sent the packet;
        // msg.handle receives it as is.
        ctx.enqueueWork(() -> msg.handle(ctx.getSender()));
        ctx.setPacketHandled(true);
    }

    private static void onSetCount(ServerboundSetCountPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> msg.handle(ctx.getSender()));
        ctx.setPacketHandled(true);
    }

    private static void onStartUpgrade(ServerboundStartUpgradePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> msg.handle(ctx.getSender()));
        ctx.setPacketHandled(true);
    }

    private static void onSync(ClientboundUpgraderSyncPacket msg, CustomPayloadEvent.Context ctx) {
        // ClientPacketHandler is only called from inside this task, and onClient runs the task
        // only on a client.
        ctx.enqueueWork(() -> onClient(() -> ClientPacketHandler.handleSync(msg)));
        ctx.setPacketHandled(true);
    }

    private static void onResult(ClientboundUpgradeResultPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> onClient(() -> ClientPacketHandler.handleResult(msg)));
        ctx.setPacketHandled(true);
    }

    private static void onCatalog(ClientboundCatalogPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> onClient(() -> ClientPacketHandler.handleCatalog(msg)));
        ctx.setPacketHandled(true);
    }

    /**
     * Same pattern as the first three serverbound handlers: queued work, then handle with the
     * sending player.
     */
    private static void onConfigRequest(ServerboundConfigRequestPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> msg.handle(ctx.getSender()));
        ctx.setPacketHandled(true);
    }

    private static void onConfigSave(ServerboundConfigSavePacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> msg.handle(ctx.getSender()));
        ctx.setPacketHandled(true);
    }

    private static void onConfig(ClientboundConfigPacket msg, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> onClient(() -> ClientPacketHandler.handleConfig(msg)));
        ctx.setPacketHandled(true);
    }

    private static void onClient(Runnable task) {
        // Client packet handling only runs on a physical client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // On a dedicated server the task is simply not run, while the caller still marks the
            // packet handled.
            task.run();
        }
    }

    private ForgeNetwork() {}
}

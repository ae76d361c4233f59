/*
 * Carries the Upgrader packets over NeoForge custom payloads in both directions. register runs
 * once on the mod bus. It declares two server-bound and three client-bound payload types under one
 * protocol version, each with a codec that delegates to the inner packet's own encode and decode.
 * It then binds a Sender into UpgraderNetwork so shared code can send plain packet objects.
 * Outbound, the Sender wraps a packet in its matching record and passes it to PacketDistributor;
 * inbound, each handler defers to the main thread and unwraps the record before calling the
 * server-side handle or the client handler.
 */
package net.garnovia.upgrader.neoforge;

import net.garnovia.upgrader.client.ClientPacketHandler;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.garnovia.upgrader.network.ServerboundSetTargetPacket;
import net.garnovia.upgrader.network.ServerboundStartUpgradePacket;
import net.garnovia.upgrader.network.UpgraderNetwork;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * NeoForge custom-payload transport for Upgrader packets.
 *
 * <p>Each payload wraps the corresponding {@link net.garnovia.upgrader.network}
 * packet unchanged. On the client, the handlers reach {@code net.garnovia.upgrader.client}
 * classes only inside {@code enqueueWork}, through {@code ClientDispatch}.
 */
public final class NeoForgeNetwork {

    /**
     * NeoForge checks that both sides register this string for the channel, so a change to any
     * payload's wire format goes together with a new value here.
     */
    private static final String VERSION = "1";

    /**
     * Builds every payload id in the "upgrader" namespace; for example id("sync") gives
     * upgrader:sync. It is package-private so the nested records can reach it.
     */
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("upgrader", path);
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(VERSION);

        // Handlers are called after decoding, off the server thread; enqueueWork moves handle onto
        // the server thread before it touches game state. The cast holds because play-to-server
        // payloads arrive from a connected ServerPlayer.
        registrar.playToServer(
                SetTarget.TYPE,
                SetTarget.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> msg.inner.handle((ServerPlayer) ctx.player())));

        registrar.playToServer(
                StartUpgrade.TYPE,
                StartUpgrade.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> msg.inner.handle((ServerPlayer) ctx.player())));

        // Client-bound handlers name only ClientDispatch, so ClientPacketHandler is reached when
        // the queued work runs on the client, not when this method is linked.
        registrar.playToClient(
                Sync.TYPE,
                Sync.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> ClientDispatch.sync(msg)));

        registrar.playToClient(
                Result.TYPE,
                Result.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> ClientDispatch.result(msg)));

        registrar.playToClient(
                Catalog.TYPE,
                Catalog.CODEC,
                (msg, ctx) -> ctx.enqueueWork(() -> ClientDispatch.catalog(msg)));

        // Binds the outbound transport after all payload types are registered; shared code that
        // sends through UpgraderNetwork uses this Sender from then on.
        UpgraderNetwork.bind(new UpgraderNetwork.Sender() {

            @Override
            public void toClient(ServerPlayer player, Object packet) {
                // Dispatches on the runtime class; a packet of any other type matches no branch
                // and is dropped with no error.
                if (packet instanceof ClientboundUpgraderSyncPacket sync) {
                    PacketDistributor.sendToPlayer(player, new Sync(sync));
                } else if (packet instanceof ClientboundUpgradeResultPacket result) {
                    PacketDistributor.sendToPlayer(player, new Result(result));
                } else if (packet instanceof ClientboundCatalogPacket catalog) {
                    PacketDistributor.sendToPlayer(player, new Catalog(catalog));
                }
            }

            @Override
            public void toServer(Object packet) {
                // The server direction works the same way: only the two server-bound packet types
                // are wrapped and sent, and anything else is ignored.
                if (packet instanceof ServerboundSetTargetPacket setTarget) {
                    PacketDistributor.sendToServer(new SetTarget(setTarget));
                } else if (packet instanceof ServerboundStartUpgradePacket start) {
                    PacketDistributor.sendToServer(new StartUpgrade(start));
                }
            }
        });
    }

    private NeoForgeNetwork() {
    }

    /**
     * Payload for upgrader:set_target. Its codec writes with the inner packet's encode and reads
     * with ServerboundSetTargetPacket.decode, so the byte layout is defined entirely by that
     * packet class.
     */
    public record SetTarget(ServerboundSetTargetPacket inner) implements CustomPacketPayload {
        public static final Type<SetTarget> TYPE = new Type<>(NeoForgeNetwork.id("set_target"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SetTarget> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new SetTarget(ServerboundSetTargetPacket.decode(buf)));

        /**
         * Returning the shared TYPE lets NeoForge find the codec registered for this id when the
         * payload is sent.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Payload for upgrader:start_upgrade, with the same delegate-to-inner codec pattern as
     * SetTarget.
     */
    public record StartUpgrade(ServerboundStartUpgradePacket inner) implements CustomPacketPayload {
        public static final Type<StartUpgrade> TYPE = new Type<>(NeoForgeNetwork.id("start_upgrade"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartUpgrade> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new StartUpgrade(ServerboundStartUpgradePacket.decode(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client-bound payload for upgrader:sync, read back with ClientboundUpgraderSyncPacket.decode.
     */
    public record Sync(ClientboundUpgraderSyncPacket inner) implements CustomPacketPayload {
        public static final Type<Sync> TYPE = new Type<>(NeoForgeNetwork.id("sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Sync(ClientboundUpgraderSyncPacket.decode(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client-bound payload for upgrader:result, carrying one upgrade outcome.
     */
    public record Result(ClientboundUpgradeResultPacket inner) implements CustomPacketPayload {
        public static final Type<Result> TYPE = new Type<>(NeoForgeNetwork.id("result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Result(ClientboundUpgradeResultPacket.decode(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * Client-bound payload for upgrader:catalog, read back with ClientboundCatalogPacket.decode.
     */
    public record Catalog(ClientboundCatalogPacket inner) implements CustomPacketPayload {
        public static final Type<Catalog> TYPE = new Type<>(NeoForgeNetwork.id("catalog"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Catalog> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Catalog(ClientboundCatalogPacket.decode(buf)));

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Kept in a nested class so client-only packet classes load only on the client. */
    private static final class ClientDispatch {

        /**
         * Runs on the client main thread, because it is only called from enqueueWork.
         */
        static void sync(Sync payload) {
            ClientPacketHandler.handleSync(payload.inner());
        }

        static void result(Result payload) {
            ClientPacketHandler.handleResult(payload.inner());
        }

        static void catalog(Catalog payload) {
            ClientPacketHandler.handleCatalog(payload.inner());
        }
    }
}

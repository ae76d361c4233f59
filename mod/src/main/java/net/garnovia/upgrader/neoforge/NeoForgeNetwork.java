/*
 * Registers nine custom payloads with NeoForge (five client-to-server, four server-to-client) and
 * connects the common UpgraderNetwork to NeoForge's transport. Each payload record wraps one
 * common packet class and passes encoding and decoding to it, so the wire format lives in the
 * common code. Incoming payloads are queued onto the main thread. Server-side ones go to the
 * packet's own handle with the sending ServerPlayer, and client-side ones go through
 * ClientDispatch to ClientPacketHandler. For outgoing traffic, the Sender bound at the end of
 * register picks the wrapper by the packet's runtime class. Since that binding happens only inside
 * register, common code can send through NeoForge only after the registration event has run.
 */
package net.garnovia.upgrader.neoforge;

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
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Registers the custom payloads and wires the transport into the common network handler. */
public final class NeoForgeNetwork {

    /**
     * Passed to event.registrar; both sides register these payloads under this string, and
     * NeoForge compares it when a connection negotiates channels.
     */
    private static final String VERSION = "1";

    /**
     * For example, id("sync") gives upgrader:sync. Every wrapper's TYPE is built through this
     * method, so all nine share one namespace.
     */
    static Identifier id(final String path) {
        return Identifier.fromNamespaceAndPath("upgrader", path);
    }

    private NeoForgeNetwork() {
    }

    public static void register(final RegisterPayloadHandlersEvent event) {
        // All payloads below are registered on this one registrar, so they share VERSION.
        PayloadRegistrar registrar = event.registrar(VERSION);

        // enqueueWork defers the handler to the main server thread rather than running it where
        // the payload was decoded. The cast holds because a play-to-server payload is always
        // received from a connected player on the server side.
        registrar.playToServer(SetTarget.TYPE, SetTarget.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> payload.inner().handle((ServerPlayer) ctx.player())));

        registrar.playToServer(SetCount.TYPE, SetCount.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> payload.inner().handle((ServerPlayer) ctx.player())));

        registrar.playToServer(StartUpgrade.TYPE, StartUpgrade.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> payload.inner().handle((ServerPlayer) ctx.player())));

        // The config payloads are optional: the other side need not have these channels.
        registrar.optional()
                .playToServer(ConfigRequest.TYPE, ConfigRequest.CODEC,
                        (payload, ctx) -> ctx.enqueueWork(
                                () -> payload.inner().handle((ServerPlayer) ctx.player())));
        // Unlike SetTarget, SetCount and StartUpgrade, a missing ConfigSave channel on the other
        // side does not stop the connection. Sending is still guarded by hasChannel in
        // ClientDispatch.toServer.
        registrar.optional()
                .playToServer(ConfigSave.TYPE, ConfigSave.CODEC,
                        (payload, ctx) -> ctx.enqueueWork(
                                () -> payload.inner().handle((ServerPlayer) ctx.player())));

        // Clientbound handlers refer only to ClientDispatch inside the queued lambda. Its
        // client-only classes (Minecraft, ClientPacketHandler) are therefore resolved only when a
        // clientbound payload is actually handled.
        registrar.playToClient(Sync.TYPE, Sync.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientDispatch.sync(payload)));

        registrar.playToClient(Result.TYPE, Result.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientDispatch.result(payload)));

        registrar.playToClient(Catalog.TYPE, Catalog.CODEC,
                (payload, ctx) -> ctx.enqueueWork(() -> ClientDispatch.catalog(payload)));

        // Optional, like the two serverbound config payloads, so a peer without the config
        // channels can still connect.
        registrar.optional()
                .playToClient(Config.TYPE, Config.CODEC,
                        (payload, ctx) -> ctx.enqueueWork(() -> ClientDispatch.config(payload)));

        // The common code passes plain packet objects to this Sender; it never sees the NeoForge
        // wrapper records.
        UpgraderNetwork.bind(new UpgraderNetwork.Sender() {
            @Override
            public void toClient(final ServerPlayer player, final Object payload) {
                // A payload matching none of these four classes is silently dropped. For example,
                // passing a serverbound packet to toClient sends nothing.
                if (payload instanceof ClientboundUpgraderSyncPacket p) {
                    PacketDistributor.sendToPlayer(player, new Sync(p));
                } else if (payload instanceof ClientboundUpgradeResultPacket p) {
                    PacketDistributor.sendToPlayer(player, new Result(p));
                } else if (payload instanceof ClientboundCatalogPacket p) {
                    PacketDistributor.sendToPlayer(player, new Catalog(p));
                } else if (payload instanceof ClientboundConfigPacket p) {
                    PacketDistributor.sendToPlayer(player, new Config(p));
                }
            }

            @Override
            public void toServer(final Object payload) {
                // These payloads are not sent directly; ClientDispatch.toServer first checks that
                // a connection exists and that the server knows the channel.
                if (payload instanceof ServerboundSetTargetPacket p) {
                    ClientDispatch.toServer(new SetTarget(p));
                } else if (payload instanceof ServerboundSetCountPacket p) {
                    ClientDispatch.toServer(new SetCount(p));
                } else if (payload instanceof ServerboundStartUpgradePacket p) {
                    ClientDispatch.toServer(new StartUpgrade(p));
                } else if (payload instanceof ServerboundConfigRequestPacket p) {
                    ClientDispatch.toServer(new ConfigRequest(p));
                } else if (payload instanceof ServerboundConfigSavePacket p) {
                    ClientDispatch.toServer(new ConfigSave(p));
                }
            }
        });
    }

    // --- client->server payloads ---------------------------------------------------------

    public record SetTarget(ServerboundSetTargetPacket inner) implements CustomPacketPayload {
        /**
         * TYPE names the channel as upgrader:set_target. The other wrappers follow the same shape
         * with their own path, and each path must be unique because the id chooses the codec and
         * handler on receipt.
         */
        public static final Type<SetTarget> TYPE = new Type<>(NeoForgeNetwork.id("set_target"));
        /**
         * StreamCodec.of takes the encoder first, then the decoder. The wrapped packet's encode
         * must write fields in the order its static decode reads them back.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SetTarget> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new SetTarget(ServerboundSetTargetPacket.decode(buf)));
        /**
         * NeoForge uses the returned TYPE to find the codec and handler registered for this
         * payload.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record SetCount(ServerboundSetCountPacket inner) implements CustomPacketPayload {
        /**
         * Serverbound, registered as a required channel in register.
         */
        public static final Type<SetCount> TYPE = new Type<>(NeoForgeNetwork.id("set_count"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SetCount> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new SetCount(ServerboundSetCountPacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record StartUpgrade(ServerboundStartUpgradePacket inner) implements CustomPacketPayload {
        /**
         * The last of the three required serverbound payloads.
         */
        public static final Type<StartUpgrade> TYPE = new Type<>(NeoForgeNetwork.id("start_upgrade"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartUpgrade> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new StartUpgrade(ServerboundStartUpgradePacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Sync(ClientboundUpgraderSyncPacket inner) implements CustomPacketPayload {
        /**
         * Clientbound; on receipt it is unwrapped by ClientDispatch.sync.
         */
        public static final Type<Sync> TYPE = new Type<>(NeoForgeNetwork.id("sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Sync(ClientboundUpgraderSyncPacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Result(ClientboundUpgradeResultPacket inner) implements CustomPacketPayload {
        /**
         * Clientbound; unwrapped by ClientDispatch.result.
         */
        public static final Type<Result> TYPE = new Type<>(NeoForgeNetwork.id("result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Result(ClientboundUpgradeResultPacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Catalog(ClientboundCatalogPacket inner) implements CustomPacketPayload {
        /**
         * Clientbound; unwrapped by ClientDispatch.catalog.
         */
        public static final Type<Catalog> TYPE = new Type<>(NeoForgeNetwork.id("catalog"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Catalog> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Catalog(ClientboundCatalogPacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ConfigRequest(ServerboundConfigRequestPacket inner) implements CustomPacketPayload {
        /**
         * Registered as optional, so the server may lack this channel; toServer then drops it.
         */
        public static final Type<ConfigRequest> TYPE = new Type<>(NeoForgeNetwork.id("config_request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigRequest> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new ConfigRequest(ServerboundConfigRequestPacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record ConfigSave(ServerboundConfigSavePacket inner) implements CustomPacketPayload {
        /**
         * Also optional; carries the wrapped save packet, whose server-side handle receives the
         * sending ServerPlayer.
         */
        public static final Type<ConfigSave> TYPE = new Type<>(NeoForgeNetwork.id("config_save"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSave> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new ConfigSave(ServerboundConfigSavePacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    public record Config(ClientboundConfigPacket inner) implements CustomPacketPayload {
        /**
         * The only optional clientbound payload; unwrapped by ClientDispatch.config.
         */
        public static final Type<Config> TYPE = new Type<>(NeoForgeNetwork.id("config"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Config> CODEC = StreamCodec.of(
                (buf, msg) -> msg.inner().encode(buf),
                buf -> new Config(ClientboundConfigPacket.decode(buf)));
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /** Client-side handoff for received and outgoing payloads. */
    private static final class ClientDispatch {
        /**
         * Each handler only unwraps inner and passes it on. Because of enqueueWork in register,
         * these run on the client main thread.
         */
        static void sync(final Sync p) {
            ClientPacketHandler.handleSync(p.inner());
        }

        static void result(final Result p) {
            ClientPacketHandler.handleResult(p.inner());
        }

        static void catalog(final Catalog p) {
            ClientPacketHandler.handleCatalog(p.inner());
        }

        static void config(final Config p) {
            ClientPacketHandler.handleConfig(p.inner());
        }

        /**
         * Called from the Sender's toServer for all five serverbound payloads.
         */
        static void toServer(final CustomPacketPayload payload) {
            // Only send when connected to a server that knows the channel.
            ClientPacketListener connection = Minecraft.getInstance().getConnection();
            // getConnection is null when the client is not connected to a server. hasChannel is
            // false when the server did not register this type, e.g. an optional ConfigRequest
            // sent to a server without the config channels. In either case the payload is dropped
            // rather than sent.
            if (connection == null || !connection.hasChannel(payload.type())) {
                return;
            }
            ClientPacketDistributor.sendToServer(payload);
        }
    }
}

/*
 * Registers the mod's network payloads with Fabric, receives serverbound packets on the server,
 * and routes clientbound and serverbound packets for the shared code. Each payload record wraps
 * one shared packet class, and its codec hands encoding and decoding to that class. Server
 * receivers move each packet onto the server thread and call its handle method with the sending
 * player. The sender bound to UpgraderNetwork wraps clientbound packets by their runtime type, and
 * passes serverbound packets to a replaceable ClientDispatch. registerCommon must run before
 * anything is sent, and serverbound sends are discarded until bindClientDispatch installs a real
 * dispatch.
 */
package net.garnovia.upgrader.fabric;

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
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/** Fabric wiring for the mod's network: payload types + codecs + receivers, and the sender
 *  bound to {@link UpgraderNetwork}. Add new packets by adding a record and registering it here. */
public final class FabricNetwork {

    /**
     * Holds only static members, so instances are never created.
     */
    private FabricNetwork() {}

    /**
     * Every payload id, and the item and menu ids in UpgraderFabric, share the "upgrader"
     * namespace; for example, id("sync") gives upgrader:sync.
     */
    static Identifier id(String path) { return Identifier.fromNamespaceAndPath("upgrader", path); }

    /** Registers both directions (payload types + codecs) and the server-side receivers. */
    public static void registerCommon() {
        // serverbound: client -> server
        PayloadTypeRegistry.playC2S().register(SetTarget.TYPE, SetTarget.CODEC);
        // Each payload is registered only for the direction it travels in, and its TYPE and CODEC
        // pair is what Fabric uses to frame and parse it.
        PayloadTypeRegistry.playC2S().register(SetCount.TYPE, SetCount.CODEC);
        PayloadTypeRegistry.playC2S().register(StartUpgrade.TYPE, StartUpgrade.CODEC);
        // clientbound: server -> client
        PayloadTypeRegistry.playS2C().register(Sync.TYPE, Sync.CODEC);
        PayloadTypeRegistry.playS2C().register(Result.TYPE, Result.CODEC);
        PayloadTypeRegistry.playS2C().register(Catalog.TYPE, Catalog.CODEC);
        // config editor: both directions
        PayloadTypeRegistry.playC2S().register(ConfigRequest.TYPE, ConfigRequest.CODEC);
        PayloadTypeRegistry.playC2S().register(ConfigSave.TYPE, ConfigSave.CODEC);
        PayloadTypeRegistry.playS2C().register(Config.TYPE, Config.CODEC);

        // The receiver marshals onto the server thread before handling.
        ServerPlayNetworking.registerGlobalReceiver(SetTarget.TYPE,
                (p, c) -> c.server().execute(() -> p.inner().handle(c.player())));
        // The same pattern holds for every serverbound type: the lambda is invoked off the main
        // thread, so handle is queued with execute, and c.player() makes the handler act on the
        // player who sent the packet.
        ServerPlayNetworking.registerGlobalReceiver(SetCount.TYPE,
                (p, c) -> c.server().execute(() -> p.inner().handle(c.player())));
        ServerPlayNetworking.registerGlobalReceiver(StartUpgrade.TYPE,
                (p, c) -> c.server().execute(() -> p.inner().handle(c.player())));
        ServerPlayNetworking.registerGlobalReceiver(ConfigRequest.TYPE,
                (p, c) -> c.server().execute(() -> p.inner().handle(c.player())));
        ServerPlayNetworking.registerGlobalReceiver(ConfigSave.TYPE,
                (p, c) -> c.server().execute(() -> p.inner().handle(c.player())));

        // Bind the loader-agnostic sender so UpgraderNetwork routes packets through Fabric.
        UpgraderNetwork.bind(new UpgraderNetwork.Sender() {
            @Override
            public void toClient(ServerPlayer player, Object packet) {
                // The concrete packet class picks the wrapper; for example, a
                // ClientboundCatalogPacket becomes new Catalog(p) and is written with
                // Catalog.CODEC. An object matching none of the four branches is not sent, and no
                // error is raised.
                if (packet instanceof ClientboundUpgraderSyncPacket p) ServerPlayNetworking.send(player, new Sync(p));
                else if (packet instanceof ClientboundUpgradeResultPacket p) ServerPlayNetworking.send(player, new Result(p));
                else if (packet instanceof ClientboundCatalogPacket p) ServerPlayNetworking.send(player, new Catalog(p));
                else if (packet instanceof ClientboundConfigPacket p) ServerPlayNetworking.send(player, new Config(p));
            }

            // clientDispatch is read at call time rather than captured, so a dispatch bound after
            // registerCommon still receives later serverbound packets.
            @Override
            public void toServer(Object packet) { clientDispatch.send(packet); }
        });
    }

    /** Client side sends serverbound packets through this dispatch. */
    public interface ClientDispatch { void send(Object packet); }

    /**
     * The default is a no-op, so a serverbound send before bindClientDispatch does nothing instead
     * of failing on a null field.
     */
    private static ClientDispatch clientDispatch = p -> {};
    /**
     * Replaces the current dispatch, and the last call wins.
     */
    public static void bindClientDispatch(ClientDispatch d) { clientDispatch = d; }

    // ----- payloads: wrap the shared (de)serializable packet records -----

    public record SetTarget(ServerboundSetTargetPacket inner) implements CustomPacketPayload {
        /**
         * TYPE links the id upgrader:set_target to this record, and type() returns it so that
         * Fabric can match the payload to its codec and receiver.
         */
        public static final CustomPacketPayload.Type<SetTarget> TYPE = new CustomPacketPayload.Type<>(id("set_target"));
        /**
         * The encoder writes only what inner.encode writes, and the decoder wraps the result of
         * the static decode, so the wire format belongs entirely to the shared packet class.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, SetTarget> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new SetTarget(ServerboundSetTargetPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record SetCount(ServerboundSetCountPacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<SetCount> TYPE = new CustomPacketPayload.Type<>(id("set_count"));
        public static final StreamCodec<RegistryFriendlyByteBuf, SetCount> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new SetCount(ServerboundSetCountPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public record StartUpgrade(ServerboundStartUpgradePacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<StartUpgrade> TYPE = new CustomPacketPayload.Type<>(id("start_upgrade"));
        public static final StreamCodec<RegistryFriendlyByteBuf, StartUpgrade> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new StartUpgrade(ServerboundStartUpgradePacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * The first clientbound wrapper; it has no receiver here and is only sent through the bound
     * Sender.
     */
    public record Sync(ClientboundUpgraderSyncPacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Sync> TYPE = new CustomPacketPayload.Type<>(id("sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Sync> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new Sync(ClientboundUpgraderSyncPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Wraps an upgrade result for sending to one player through toClient.
     */
    public record Result(ClientboundUpgradeResultPacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Result> TYPE = new CustomPacketPayload.Type<>(id("result"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Result> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new Result(ClientboundUpgradeResultPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * Wraps the catalog packet; as with the other wrappers, the decode order must mirror the
     * encode order in the shared class.
     */
    public record Catalog(ClientboundCatalogPacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Catalog> TYPE = new CustomPacketPayload.Type<>(id("catalog"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Catalog> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new Catalog(ClientboundCatalogPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    // ----- config editor payloads -----

    public record ConfigRequest(ServerboundConfigRequestPacket inner) implements CustomPacketPayload {
        /**
         * A serverbound config request; its handler runs on the server thread with the requesting
         * player.
         */
        public static final CustomPacketPayload.Type<ConfigRequest> TYPE = new CustomPacketPayload.Type<>(id("config_request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigRequest> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new ConfigRequest(ServerboundConfigRequestPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * A serverbound config save, handled like the other serverbound payloads through the shared
     * packet's handle method.
     */
    public record ConfigSave(ServerboundConfigSavePacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<ConfigSave> TYPE = new CustomPacketPayload.Type<>(id("config_save"));
        public static final StreamCodec<RegistryFriendlyByteBuf, ConfigSave> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new ConfigSave(ServerboundConfigSavePacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * The clientbound config reply, sent through toClient when given a ClientboundConfigPacket.
     */
    public record Config(ClientboundConfigPacket inner) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Config> TYPE = new CustomPacketPayload.Type<>(id("config"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Config> CODEC =
                StreamCodec.of((buf, p) -> p.inner().encode(buf), buf -> new Config(ClientboundConfigPacket.decode(buf)));
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}

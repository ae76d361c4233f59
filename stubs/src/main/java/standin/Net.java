/*
 * Stand-in host glue (not a Minecraft or loader class): the loopback connection between the client and the
 * integrated (or, with --remote, a "dedicated") server in this JVM. The loaders' network APIs encode each packet to
 * bytes when it is sent and hand the bytes to the other side's task queue, where they are decoded and handled.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Net {
    private Net() {}

    public static final Logger LOG = LoggerFactory.getLogger("standin.Net");

    private static MinecraftServer server;
    /** Serverbound packets by id: each decodes a packet from a buffer and sends it with its loader's API. */
    private static final Map<String, Consumer<RegistryFriendlyByteBuf>> SERVERBOUND = new LinkedHashMap<>();

    /** The running server (set at server start, cleared at its stop); null when none runs. */
    public static MinecraftServer server() { return server; }

    static void setServer(MinecraftServer running) { server = running; }

    /** The connected player on the server side, null when nobody is connected. */
    public static ServerPlayer serverPlayer() {
        if (server == null) return null;
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        return players.isEmpty() ? null : players.get(0);
    }

    /** The client sends: the receive runs on the server's task queue with the sending player. */
    public static void toServer(Consumer<ServerPlayer> receive) {
        MinecraftServer target = server;
        ServerPlayer sender = serverPlayer();
        if (target == null || sender == null) throw new IllegalStateException("Cannot send packets when not connected to a server");
        target.execute(() -> receive.accept(sender));
    }

    /** The server sends: the receive runs on the client's task queue. */
    public static void toClient(Runnable receive) {
        Minecraft client = Minecraft.getInstance();
        if (client == null) throw new IllegalStateException("No client to send to");
        client.execute(receive);
    }

    /** The bytes written to a buffer (what travels). */
    public static byte[] bytes(ByteBuf buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        return data;
    }

    /** A buffer to read travelled bytes from. */
    public static RegistryFriendlyByteBuf buffer(byte[] data) {
        return new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data));
    }

    /** Called by the loaders' APIs for every serverbound packet they register. */
    public static void serverbound(String id, Consumer<RegistryFriendlyByteBuf> sendFromBuffer) {
        SERVERBOUND.putIfAbsent(id, sendFromBuffer);
    }

    /** Whether a payload channel of this id is registered (NeoForge's ClientPacketListener.hasChannel). */
    public static boolean hasChannel(net.minecraft.resources.Identifier id) { return NeoNet.has(id); }

    /** The client sends the mod packet registered under this id (e.g. "upgrader:open_mines"), with empty content. */
    public static boolean sendById(String payloadId) {
        Consumer<RegistryFriendlyByteBuf> send = SERVERBOUND.get(payloadId);
        if (send == null) {
            LOG.warn("No serverbound packet {}; known: {}", payloadId, SERVERBOUND.keySet());
            return false;
        }
        try {
            send.accept(new RegistryFriendlyByteBuf(Unpooled.EMPTY_BUFFER));
            return true;
        } catch (RuntimeException e) {
            LOG.warn("Cannot send {} with empty content: {}", payloadId, e.toString());
            return false;
        }
    }
}

/*
 * Sends messages through a platform-specific Sender installed by bind. Until bind runs, the
 * default Sender drops every message without error, so anything sent earlier is lost.
 */
package net.garnovia.upgrader.network;

import net.minecraft.server.level.ServerPlayer;

public final class UpgraderNetwork {
    public interface Sender {
        void toClient(ServerPlayer player, Object message);
        void toServer(Object message);
    }

    private static Sender sender = new Sender() {
        @Override public void toClient(ServerPlayer player, Object message) { }
        @Override public void toServer(Object message) { }
    };

    /**
     * Each call replaces the previous Sender outright, so the last bind wins.
     */
    public static void bind(Sender platform) {
        sender = platform;
    }

    public static void toClient(ServerPlayer player, Object message) {
        sender.toClient(player, message);
    }

    public static void toServer(Object message) {
        sender.toServer(message);
    }

    private UpgraderNetwork() { }
}

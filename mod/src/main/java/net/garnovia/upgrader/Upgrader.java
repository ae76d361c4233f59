package net.garnovia.upgrader;

import net.garnovia.upgrader.network.ModNetwork;

/**
 * The common start every loader start calls once its registry fields, menu opener and network
 * sender are set. It starts the shared parts no loader file starts; a second call does nothing.
 */
public final class Upgrader {
    private static boolean started;

    public static synchronized void init() {
        if (started) return;
        started = true;
        // 004's channel: the economy packets and the upgrader screen's own requests.
        ModNetwork.register();
    }

    private Upgrader() {
    }
}

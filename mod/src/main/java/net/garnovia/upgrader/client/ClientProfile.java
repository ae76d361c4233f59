/*
 * Holds the last profile statistics packet the client received and reads each statistic from it,
 * with every value at zero until the first packet arrives; the totals, win rate and net figure are
 * worked out from those values.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.network.ClientboundProfilePacket;

public final class ClientProfile {
    private static ClientboundProfilePacket data;

    private ClientProfile() {
    }

    /**
     * Replaces the whole snapshot; nothing is merged with the previous packet.
     */
    public static void update(ClientboundProfilePacket packet) {
        data = packet;
    }

    public static boolean loaded() {
        return data != null;
    }

    public static long wins() {
        return data == null ? 0 : data.wins();
    }

    public static long losses() {
        return data == null ? 0 : data.losses();
    }

    public static long cases() {
        return data == null ? 0 : data.cases();
    }

    public static double sent() {
        return data == null ? 0D : data.sent();
    }

    public static double received() {
        return data == null ? 0D : data.received();
    }

    public static double maxBalance() {
        return data == null ? 0D : data.maxBalance();
    }

    public static double wagered() {
        return data == null ? 0D : data.wagered();
    }

    public static double won() {
        return data == null ? 0D : data.won();
    }

    public static double lost() {
        return data == null ? 0D : data.lost();
    }

    public static double bestWin() {
        return data == null ? 0D : data.bestWin();
    }

    public static long total() {
        return wins() + losses();
    }

    /**
     * Gives the win rate as a fraction from 0 to 1, not a percentage: 3 wins and 1 loss give 0.75,
     * and no games give 0 so there is no division by zero.
     */
    public static float winrate() {
        long t = total();
        return t == 0 ? 0F : (float) wins() / t;
    }

    public static double net() {
        return won() - lost();
    }
}

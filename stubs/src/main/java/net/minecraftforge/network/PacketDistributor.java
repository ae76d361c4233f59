/*
 * Stand-in for Forge's PacketDistributor: who receives a message (one player, every player, or the server).
 * with(...) takes the player itself (newer Forge) or a supplier of it (Forge 1.20.1).
 */
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(false, false);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(false, true);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(true, false);

    private final boolean toServer;
    private final boolean allPlayers;

    private PacketDistributor(boolean toServer, boolean allPlayers) {
        this.toServer = toServer;
        this.allPlayers = allPlayers;
    }

    public PacketTarget with(T target) { return new PacketTarget(toServer, allPlayers, (ServerPlayer) target); }

    public PacketTarget with(Supplier<T> target) { return with(target.get()); }

    public PacketTarget noArg() { return new PacketTarget(toServer, allPlayers, null); }

    /** A resolved target: the server, every player, or one player. */
    public record PacketTarget(boolean toServer, boolean allPlayers, ServerPlayer player) {}
}

/* Stand-in for NeoForge's IPayloadContext: what a payload handler gets (the player, the main-thread work queue). */
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The receiving side's player: the sender on the server, the local player on the client. */
    Player player();

    /** Runs the work on the receiving side's main thread (its task queue). */
    CompletableFuture<Void> enqueueWork(Runnable work);
}

/* Stand-in for Forge's ServerLifecycleHooks: the running server (null when none runs). */
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import standin.Net;

public final class ServerLifecycleHooks {
    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() { return Net.server(); }
}

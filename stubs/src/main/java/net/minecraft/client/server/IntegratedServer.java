/*
 * Stand-in for net.minecraft.client.server.IntegratedServer: the server the client runs in its own JVM for a
 * singleplayer world (a MinecraftServer on the world directory).
 */
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    public IntegratedServer(Path worldDir) { super(worldDir); }
}

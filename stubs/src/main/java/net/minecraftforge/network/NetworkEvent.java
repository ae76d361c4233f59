/*
 * Stand-in for Forge 1.20.1's NetworkEvent: the context a SimpleChannel message handler gets
 * (standin.ForgeChannel.Context does its work).
 */
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import standin.ForgeChannel;

public class NetworkEvent {
    public static class Context extends ForgeChannel.Context {
        public Context(NetworkDirection direction, ServerPlayer sender) {
            super(sender);
        }
    }
}

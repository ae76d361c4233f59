/*
 * Stand-in for Forge's CustomPayloadEvent: its Context is what a (newer) SimpleChannel message handler gets
 * (standin.ForgeChannel.Context does its work).
 */
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.network.NetworkDirection;
import standin.ForgeChannel;

public class CustomPayloadEvent extends Event {
    public static class Context extends ForgeChannel.Context {
        public Context(NetworkDirection direction, ServerPlayer sender) {
            super(sender);
        }
    }
}

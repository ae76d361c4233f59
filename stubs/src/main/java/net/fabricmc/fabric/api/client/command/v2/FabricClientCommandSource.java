/* Stand-in for Fabric API's FabricClientCommandSource: the source of a client-side command. */
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public interface FabricClientCommandSource {
    void sendError(Component message);

    Minecraft getClient();
}

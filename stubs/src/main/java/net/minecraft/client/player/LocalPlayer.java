/*
 * Stand-in for net.minecraft.client.player.LocalPlayer: the client's player. Its inventory and open menu mirror the
 * server player's (the host copies them after each drain). Messages go to the chat. SRG: m_108560_ skin texture.
 */
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.minecraft = minecraft;
    }

    /** The default skin of this player's model. */
    public ResourceLocation getSkinTextureLocation() {
        return new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    }

    public ResourceLocation m_108560_() { return getSkinTextureLocation(); }

    @Override
    public void sendSystemMessage(Component message) { minecraft.gui.getChat().addMessage(message); }

    /** Closes the open menu on the server too (the close packet), then here. */
    @Override
    public void closeContainer() {
        int id = containerMenu.containerId;
        if (minecraft.getConnection() != null) minecraft.getConnection().sendContainerClose(id);
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        super.closeContainer();
        minecraft.setScreen(null);
    }
}

/*
 * Stand-in for net.minecraft.client.gui.Gui: the in-game overlay, here its chat and the screen shown over it.
 */
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private final ChatComponent chat = new ChatComponent();

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    public ChatComponent getChat() { return chat; }

    public Screen screen() { return minecraft.screen; }
}

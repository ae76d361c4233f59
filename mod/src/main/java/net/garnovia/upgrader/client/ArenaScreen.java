/*
 * The arena mode's screen: a ModeScreen in the arena section with a purple accent, plus a static
 * invite count that the lobby packet handler writes and openInviteCount reads.
 */
package net.garnovia.upgrader.client;

import net.garnovia.upgrader.menu.ModeMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ArenaScreen extends ModeScreen {
    /** Set from ClientboundArenaLobbyPacket. */
    static int openInvites;

    public ArenaScreen(ModeMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, UiTransition.ARENA, 0xA855F7);
    }

    /** Open arena invitations (the dock's counter). */
    public static int openInviteCount() {
        return openInvites;
    }
}

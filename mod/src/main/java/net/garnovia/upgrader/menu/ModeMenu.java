package net.garnovia.upgrader.menu;

import net.garnovia.upgrader.economy.Balances;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * The menu of a dock mode whose game is not part of this program (market, cases, double, arena):
 * no slots, only the type the client's screen is chosen by.
 */
public class ModeMenu extends AbstractContainerMenu {

    public ModeMenu(MenuType<ModeMenu> type, int containerId) {
        super(type, containerId);
    }

    /**
     * Opens the mode's menu for the player and sends the balance its screen shows. The title is
     * the dock's label of the mode.
     */
    public static void open(ServerPlayer player, MenuType<ModeMenu> type, String mode) {
        if (player == null) return;
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new ModeMenu(type, id),
                Component.translatable("gui.flashstake." + mode)));
        Balances.sync(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}

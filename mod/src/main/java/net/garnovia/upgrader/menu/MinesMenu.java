package net.garnovia.upgrader.menu;

import net.garnovia.upgrader.mines.MinesGame;
import net.garnovia.upgrader.registry.ModMenus;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The Mines menu: no slots, the round lives in MinesGame and the screen draws the state it is sent.
 */
public class MinesMenu extends AbstractContainerMenu {

    public MinesMenu(int containerId, Inventory inventory) {
        super(ModMenus.MINES, containerId);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /**
     * Closing the menu (or opening another one over it) mid-round settles the round.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (player instanceof ServerPlayer serverPlayer) {
            MinesGame.onClose(serverPlayer);
        }
    }
}

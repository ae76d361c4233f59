package net.garnovia.upgrader;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.world.item.Item;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.MenuType;

/** Shared handles for the registered content. */
public final class UpgraderRegistry {
    public static MenuType<UpgraderMenu> menuType;
    public static Item upgraderItem;
    // Opens a menu for a player; a no-op until replaced.
    public static MenuOpener menuOpener = (player, provider) -> {
    };

    public interface MenuOpener {
        void open(ServerPlayer player, MenuProvider provider);
    }

    private UpgraderRegistry() {
    }
}

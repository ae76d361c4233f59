package net.garnovia.upgrader;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.class_1792;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;

/** Shared handles for the registered content. */
public final class UpgraderRegistry {
    public static class_3917<UpgraderMenu> menuType;
    public static class_1792 upgraderItem;
    // Opens a menu for a player; a no-op until replaced.
    public static MenuOpener menuOpener = (player, provider) -> {
    };

    public interface MenuOpener {
        void open(class_3222 player, class_3908 provider);
    }

    private UpgraderRegistry() {
    }
}

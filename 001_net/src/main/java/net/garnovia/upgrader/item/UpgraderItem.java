package net.garnovia.upgrader.item;

import java.util.function.Consumer;

import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.class_10712;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

/**
 * Right-clicking opens the Upgrader screen.
 */
public class UpgraderItem extends class_1792 {

    public UpgraderItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        // Both sides return the same result, whether or not a menu was opened.
        openFor(player);
        return class_1269.field_5812;
    }

    private static void openFor(class_1657 player) {
        // Only the server-side player opens the menu. On the client the check fails and nothing
        // happens, so the screen is opened once, by the server.
        if (player instanceof class_3222 serverPlayer) {
            // The factory builds the menu from window id and inventory only; the third argument is
            // unused.
            UpgraderRegistry.menuOpener.open(serverPlayer,
                    new class_747((windowId, inventory, p) -> new UpgraderMenu(windowId, inventory),
                            class_2561.method_43471("menu.upgrader.title")));
        }
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltip, class_1836 flag) {
        tooltip.accept(class_2561.method_43471("item.upgrader.upgrader.desc")
                .method_27692(class_124.field_1080));
    }
}

/*
 * Opens the Upgrader menu when the item is used and adds a one-line gray tooltip. Use always
 * reports success, but a menu is opened only on the server side: the menu opener from
 * UpgraderRegistry gets a provider that builds an UpgraderMenu from the window id and inventory,
 * with a translated title.
 */
package net.garnovia.upgrader.item;

import java.util.function.Consumer;

import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.ChatFormatting;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

/**
 * Right-clicking opens the Upgrader screen.
 */
public class UpgraderItem extends Item {

    public UpgraderItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        openFor(player);
        // SUCCESS is returned on both sides, including the client side where openFor does nothing.
        return InteractionResult.SUCCESS;
    }

    private static void openFor(Player player) {
        // On the client the player is not a ServerPlayer, so only the server-side call opens the
        // menu.
        if (player instanceof ServerPlayer serverPlayer) {
            UpgraderRegistry.menuOpener.open(serverPlayer,
                    new SimpleMenuProvider((windowId, inventory, p) -> new UpgraderMenu(windowId, inventory),
                            Component.translatable("menu.upgrader.title")));
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.upgrader.upgrader.desc")
                .withStyle(ChatFormatting.GRAY));
    }
}

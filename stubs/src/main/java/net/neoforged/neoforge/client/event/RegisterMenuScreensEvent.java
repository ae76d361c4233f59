/*
 * Stand-in for NeoForge's RegisterMenuScreensEvent: mods bind their menu types to screen factories (mod bus, client).
 * The factory's screen type is given as a container screen, so that an implicitly typed lambda's target can be
 * inferred by javac 17.
 */
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public <M extends AbstractContainerMenu> void register(MenuType<? extends M> menuType,
            MenuScreens.ScreenConstructor<M, ? extends AbstractContainerScreen<M>> factory) {
        MenuScreens.register(menuType, factory);
    }
}

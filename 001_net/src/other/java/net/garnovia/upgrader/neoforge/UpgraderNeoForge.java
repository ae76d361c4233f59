/*
 * Mod entry point that registers the Upgrader item, menu type and creative tab with NeoForge and
 * then publishes them to shared code. The constructor attaches the three deferred registers to the
 * mod bus, adds the listeners for setup, screens, network and config, and registers a common
 * config. Only during common setup, after registration has finished, are the objects read from
 * their holders and stored in UpgraderRegistry, and Upgrader.init runs after that.
 */
package net.garnovia.upgrader.neoforge;

import net.garnovia.upgrader.Upgrader;
import net.garnovia.upgrader.UpgraderCreativeTab;
import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.client.UpgraderScreen;
import net.garnovia.upgrader.item.UpgraderItem;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * NeoForge entry point.
 *
 * <p>Registries are {@link DeferredRegister}s; the menu type is created through
 * {@link IMenuTypeExtension}.
 */
@Mod("upgrader")
public class UpgraderNeoForge {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "upgrader");

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "upgrader");

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "upgrader");

    /**
     * The tab's contents and title come from UpgraderCreativeTab.configure; the supplier runs only
     * when the tab registry is filled.
     */
    private static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("main", () -> UpgraderCreativeTab.configure(CreativeModeTab.builder()).build());

    /**
     * stacksTo(1) keeps each upgrader in a stack of its own.
     */
    private static final DeferredHolder<Item, Item> UPGRADER =
            ITEMS.register("upgrader", () -> new UpgraderItem(new Item.Properties().stacksTo(1)));

    /**
     * IMenuTypeExtension.create passes the factory an extra data buffer from the open request.
     * That buffer is ignored here, so opening this menu needs no extra data.
     */
    private static final DeferredHolder<MenuType<?>, MenuType<UpgraderMenu>> MENU =
            MENUS.register("upgrader", () -> IMenuTypeExtension.create(
                    (windowId, inventory, data) -> new UpgraderMenu(windowId, inventory)));

    public UpgraderNeoForge(IEventBus modBus, ModContainer container) {
        // The registers join the mod bus in the constructor, before registry events fire;
        // otherwise their entries are never registered and get() on the holders fails.
        ITEMS.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);

        modBus.addListener(this::commonSetup);
        modBus.addListener(this::registerScreens);
        modBus.addListener(NeoForgeNetwork::register);
        modBus.addListener(NeoForgeConfig::onLoad);

        container.registerConfig(ModConfig.Type.COMMON, NeoForgeConfig.SPEC);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // The work is queued to the main thread, since setup listeners may run in parallel; get()
        // succeeds here because registries are already filled.
        event.enqueueWork(() -> {
            UpgraderRegistry.upgraderItem = UPGRADER.get();
            UpgraderRegistry.menuType = MENU.get();
            // openMenu is called with only the provider, which fits the menu factory above that
            // reads no extra data.
            UpgraderRegistry.menuOpener = (player, provider) -> player.openMenu(provider);
            Upgrader.init();
        });
    }

    private void registerScreens(RegisterMenuScreensEvent event) {
        // Client-side event that links the menu type to UpgraderScreen, so opening the menu shows
        // that screen.
        event.register(MENU.get(), UpgraderScreen::new);
    }
}

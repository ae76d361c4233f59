/*
 * Registers the mod's item, menu type and creative tab through NeoForge deferred registers,
 * attaches config, network and setup listeners to the mod event bus, and later copies the
 * registered objects into the shared UpgraderRegistry. The holders only resolve once their
 * registers are attached to the bus in the constructor, so the get() calls wait until commonSetup.
 * Upgrader.init() runs last, after every UpgraderRegistry field it may read has been set.
 */
package net.garnovia.upgrader.neoforge;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.Upgrader;
import net.garnovia.upgrader.UpgraderCreativeTab;
import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.item.UpgraderItem;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("upgrader")
public class UpgraderNeoForge {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, "upgrader");

    private static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "upgrader");

    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "upgrader");

    /**
     * The tab's contents come from UpgraderRegistry.upgraderItem, which commonSetup assigns, not
     * from the UPGRADER holder directly.
     */
    private static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            TABS.register("main", () -> UpgraderCreativeTab.configure(CreativeModeTab.builder())
                    .displayItems((parameters, output) -> output.accept(UpgraderRegistry.upgraderItem))
                    .build());

    /**
     * The id handed to the factory becomes the item's resource key through setId, and stacksTo(1)
     * limits each stack to a single upgrader.
     */
    private static final DeferredHolder<Item, Item> UPGRADER =
            ITEMS.register("upgrader", id -> new UpgraderItem(new Item.Properties().stacksTo(1)
                    .setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * Left package-private so the client entry point can bind its screen to this menu type. The
     * factory ignores the extra data buffer and builds the menu from only the window id and
     * inventory.
     */
    static final DeferredHolder<MenuType<?>, MenuType<UpgraderMenu>> MENU =
            MENUS.register("upgrader", () -> IMenuTypeExtension.create(
                    (windowId, inventory, data) -> new UpgraderMenu(windowId, inventory)));

    public UpgraderNeoForge(IEventBus modBus, ModContainer container) {
        ITEMS.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(NeoForgeNetwork::register);
        // Both the first load and any later reload go through the same onLoad handler, so values
        // are read one way in either case.
        modBus.addListener(ModConfigEvent.Loading.class, NeoForgeConfig::onLoad);
        modBus.addListener(ModConfigEvent.Reloading.class, NeoForgeConfig::onLoad);
        container.registerConfig(ModConfig.Type.COMMON, NeoForgeConfig.SPEC);
        // Gives ConfigSnapshot the NeoForge save routine so changes made elsewhere can be written
        // back through NeoForgeConfig.
        ConfigSnapshot.bindSaver(NeoForgeConfig::save);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork moves this block off the parallel setup threads onto the main thread before
        // the shared static fields are written.
        event.enqueueWork(() -> {
            UpgraderRegistry.upgraderItem = UPGRADER.get();
            UpgraderRegistry.menuType = MENU.get();
            // Common code opens the upgrader menu through this opener, which passes the provider
            // to the player's openMenu.
            UpgraderRegistry.menuOpener = (player, provider) -> player.openMenu(provider);
            Upgrader.init();
        });
    }
}

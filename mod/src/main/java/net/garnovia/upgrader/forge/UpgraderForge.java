/*
 * Mod entry point: creates deferred registers for the item, the menu type and the creative tab,
 * hooks them and the config events onto the mod bus, and registers the common config. Common setup
 * then copies the registered objects into UpgraderRegistry, sets up networking and calls
 * Upgrader.init. Client setup binds the menu type to UpgraderScreen. The order matters because
 * later steps read what earlier ones stored in UpgraderRegistry.
 */
package net.garnovia.upgrader.forge;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.Upgrader;
import net.garnovia.upgrader.UpgraderCreativeTab;
import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.client.UpgraderScreen;
import net.garnovia.upgrader.item.UpgraderItem;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.registry.ModSounds;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Forge mod entry point. */
@Mod("upgrader")
public class UpgraderForge {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "upgrader");
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "upgrader");
    private static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "upgrader");

    /**
     * The displayItems lambda reads UpgraderRegistry.upgraderItem when the tab's contents are
     * built, not here, so that field has to be set by then; onCommonSetup sets it.
     */
    private static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () ->
            UpgraderCreativeTab.configure(CreativeModeTab.builder())
                    .displayItems((params, output) -> output.accept(UpgraderRegistry.upgraderItem))
                    .build());

    /**
     * setId uses the same 'upgrader' key as this register call, so the two names have to match.
     */
    private static final RegistryObject<Item> UPGRADER = ITEMS.register("upgrader", () ->
            new UpgraderItem(new Item.Properties()
                    .stacksTo(1)
                    .setId(ITEMS.key("upgrader"))));

    /**
     * The extra data buffer from IForgeMenuType is ignored; the menu is built from the window id
     * and the inventory only.
     */
    private static final RegistryObject<MenuType<UpgraderMenu>> MENU =
            MENUS.register("upgrader", () -> IForgeMenuType.create(
                    (windowId, inv, data) -> new UpgraderMenu(windowId, inv)));

    public UpgraderForge() {
        BusGroup modBus = FMLJavaModLoadingContext.get().getModBusGroup();
        // Each deferred register joins the mod bus here in the constructor, so its entries are
        // added when Forge fires registration.
        ITEMS.register(modBus);
        MENUS.register(modBus);
        TABS.register(modBus);
        ModSounds.SOUNDS.register(modBus);

        FMLCommonSetupEvent.getBus(modBus).addListener(this::onCommonSetup);
        FMLClientSetupEvent.getBus(modBus).addListener(this::onClientSetup);
        ModConfigEvent.Loading.getBus(modBus).addListener(ForgeConfig::onLoad);
        ModConfigEvent.Reloading.getBus(modBus).addListener(ForgeConfig::onReload);

        // Registered as COMMON; its loading and reloading events reach ForgeConfig through the two
        // listeners above.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ForgeConfig.SPEC);
        registerConfigScreen();
    }

    /** Binds the config saver and, on clients, the config screen hooks. */
    private static void registerConfigScreen() {
        // The saver is bound on every side, but the screen hooks only on a client, so ForgeClient
        // is not touched on a dedicated server.
        ConfigSnapshot.bindSaver(ForgeConfig::save);
        if (Dist.CLIENT == FMLEnvironment.dist) {
            ForgeClient.init();
        }
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(() -> {
            // Hand the registered objects to the common code.
            UpgraderRegistry.upgraderItem = UPGRADER.get();
            UpgraderRegistry.menuType = MENU.get();
            // Opens the menu with just the provider, so no extra data is sent with it.
            UpgraderRegistry.menuOpener = (player, provider) -> player.openMenu(provider);
            // Runs after the three assignments, so the network setup and Upgrader.init find
            // UpgraderRegistry already filled.
            ForgeNetwork.register();
            Upgrader.init();
        });
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        // Screen registration is client-only.
        if (Dist.CLIENT != FMLEnvironment.dist) return;
        // Reads menuType, which the queued task in common setup stored; Forge runs client setup
        // after common setup.
        event.enqueueWork(() -> MenuScreens.register(UpgraderRegistry.menuType, UpgraderScreen::new));
    }
}

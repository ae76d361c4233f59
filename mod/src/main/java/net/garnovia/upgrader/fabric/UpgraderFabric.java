/*
 * Fabric's main entry point: it loads the config, registers the item, the menu types, the
 * networking and the creative tab, then starts the shared mod logic. The steps run in a fixed
 * order. The config is loaded before its saver is bound, menu types are assigned before
 * MinesNetwork registers and before the client entrypoint binds screens to them, and Upgrader.init
 * runs last, once the registry fields are filled.
 */
package net.garnovia.upgrader.fabric;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.Upgrader;
import net.garnovia.upgrader.UpgraderCreativeTab;
import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.item.UpgraderItem;
import net.garnovia.upgrader.menu.MinesMenu;
import net.garnovia.upgrader.menu.ModeMenu;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.network.MinesNetwork;
import net.garnovia.upgrader.registry.ModMenus;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.world.item.Item;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

public class UpgraderFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Load config first and persist changes made through ConfigSnapshot.
        FabricConfig.load();
        // From here on, saves requested through ConfigSnapshot are written by FabricConfig.save.
        ConfigSnapshot.bindSaver(FabricConfig::save);

        // One id, upgrader:upgrader, is reused for the item, the menu type and the creative tab;
        // they do not clash because each is in a different registry.
        Identifier id = FabricNetwork.id("upgrader");
        // The ResourceKey passed to setId must match the registration id, and stacksTo(1) keeps
        // each item alone in its stack.
        UpgraderRegistry.upgraderItem = Registry.register(BuiltInRegistries.ITEM, id,
                new UpgraderItem(new Item.Properties().stacksTo(1)
                        .setId(ResourceKey.create(Registries.ITEM, id))));
        UpgraderRegistry.menuType = Registry.register(BuiltInRegistries.MENU, id,
                new MenuType<>(UpgraderMenu::new, FeatureFlags.VANILLA_SET));
        // Shared code opens menus through this function field, which here passes the player and
        // provider on to player.openMenu.
        UpgraderRegistry.menuOpener = ServerPlayerMenuOpener::open;
        // 003's menus (Mines and the dock's modes) and payloads, before the client entrypoints
        // bind their screens and receivers to them.
        ModMenus.MINES = Registry.register(BuiltInRegistries.MENU, FabricNetwork.id("mines"),
                new MenuType<>(MinesMenu::new, FeatureFlags.VANILLA_SET));
        // Each ModeMenu receives its own MenuType. The lambda reads ModMenus.MARKET only when a
        // menu is built, and by then this assignment has finished, so the self-reference is not
        // null.
        ModMenus.MARKET = Registry.register(BuiltInRegistries.MENU, FabricNetwork.id("market"),
                new MenuType<>((i, inv) -> new ModeMenu(ModMenus.MARKET, i), FeatureFlags.VANILLA_SET));
        ModMenus.CASES = Registry.register(BuiltInRegistries.MENU, FabricNetwork.id("cases"),
                new MenuType<>((i, inv) -> new ModeMenu(ModMenus.CASES, i), FeatureFlags.VANILLA_SET));
        ModMenus.DOUBLE = Registry.register(BuiltInRegistries.MENU, FabricNetwork.id("double"),
                new MenuType<>((i, inv) -> new ModeMenu(ModMenus.DOUBLE, i), FeatureFlags.VANILLA_SET));
        ModMenus.ARENA = Registry.register(BuiltInRegistries.MENU, FabricNetwork.id("arena"),
                new MenuType<>((i, inv) -> new ModeMenu(ModMenus.ARENA, i), FeatureFlags.VANILLA_SET));
        // Runs after all five menu types are assigned.
        MinesNetwork.register();

        FabricNetwork.registerCommon();

        // Register the creative tab.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id,
                UpgraderCreativeTab.configure(FabricItemGroup.builder()).build());

        // Called last, after the item, the menus, the networking and the creative tab are
        // registered.
        Upgrader.init();
    }

    /**
     * Adapts ServerPlayer.openMenu to the menuOpener signature, and discards the return value of
     * openMenu.
     */
    private static final class ServerPlayerMenuOpener {
        static void open(ServerPlayer player, MenuProvider provider) {
            player.openMenu(provider);
        }
    }
}

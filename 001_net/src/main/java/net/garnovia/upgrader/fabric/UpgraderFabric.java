package net.garnovia.upgrader.fabric;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.Upgrader;
import net.garnovia.upgrader.UpgraderCreativeTab;
import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.item.UpgraderItem;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_5321;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

/**
 * Common entrypoint: it sets the UpgraderRegistry fields and network wiring before Upgrader.init
 * runs.
 */
public class UpgraderFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // Load config first and persist changes made through ConfigSnapshot.
        FabricConfig.load();
        // The saver is bound right after loading, before anything below can change the config.
        ConfigSnapshot.bindSaver(FabricConfig::save);

        class_2960 id = FabricNetwork.id("upgrader");
        // The item, menu type and creative tab all register under one id. The key set on the item
        // settings is built from that same id, so the two match.
        UpgraderRegistry.upgraderItem = class_2378.method_10230(class_7923.field_41178, id,
                new UpgraderItem(new class_1792.class_1793().method_7889(1)
                        .method_63686(class_5321.method_29179(class_7924.field_41197, id))));
        UpgraderRegistry.menuType = class_2378.method_10230(class_7923.field_41187, id,
                new class_3917<>(UpgraderMenu::new, class_7701.field_40182));
        // Common code opens menus through this hook instead of calling the player directly.
        UpgraderRegistry.menuOpener = ServerPlayerMenuOpener::open;

        FabricNetwork.registerCommon();

        // Register the creative tab.
        class_2378.method_10230(class_7923.field_44687, id,
                UpgraderCreativeTab.configure(FabricItemGroup.builder()).method_47324());

        // This runs last, so the registry fields, menu opener and network sender are already set.
        Upgrader.init();
    }

    private static final class ServerPlayerMenuOpener {
        static void open(class_3222 player, class_3908 provider) {
            player.method_17355(provider);
        }
    }
}

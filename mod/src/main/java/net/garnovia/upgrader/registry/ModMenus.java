package net.garnovia.upgrader.registry;

import net.garnovia.upgrader.menu.MinesMenu;
import net.garnovia.upgrader.menu.ModeMenu;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    /**
     * The menu type each loader start registers as upgrader:upgrader (UpgraderRegistry.menuType),
     * looked up on get().
     */
    public static final RegistryObject<MenuType<UpgraderMenu>> UPGRADER =
        RegistryObject.create(new ResourceLocation("upgrader", "upgrader"), ForgeRegistries.MENU_TYPES);

    /** 003's menu types (Mines and the dock's modes), created by the Fabric start next to the upgrader's. */
    public static MenuType<MinesMenu> MINES;
    public static MenuType<ModeMenu> MARKET, CASES, DOUBLE, ARENA;

    private ModMenus() {}
}

package net.garnovia.upgrader.registry;

import net.garnovia.upgrader.menu.UpgraderMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
        DeferredRegister.create(ForgeRegistries.MENU_TYPES, "upgrader");

    /**
     * The client factory ignores the extra buffer, so the menu is rebuilt from the window id and
     * inventory alone.
     */
    public static final RegistryObject<MenuType<UpgraderMenu>> UPGRADER = MENUS.register("upgrader",
        () -> IForgeMenuType.create((id, inv, buf) -> new UpgraderMenu(id, inv)));

    private ModMenus() {}
}

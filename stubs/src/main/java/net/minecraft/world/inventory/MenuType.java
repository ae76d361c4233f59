// Stand-in for net.minecraft.world.inventory.MenuType: a kind of menu with the factory that makes its client copy.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;
    private final FeatureFlagSet requiredFeatures;

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) {
        this.constructor = constructor;
        this.requiredFeatures = requiredFeatures;
    }

    /** 1.20.1 form (Forge's IForgeMenuType builds through it too). */
    public MenuType(MenuSupplier<T> constructor) { this(constructor, FeatureFlags.VANILLA_SET); }

    /** Makes the menu for the given container id (the client side of an opened menu). */
    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    @Override public String toString() { return "MenuType{" + BuiltInRegistries.MENU.getKey(this) + "}"; }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}

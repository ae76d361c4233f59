package net.garnovia.upgrader.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    /**
     * The item each loader start registers as upgrader:upgrader (UpgraderRegistry.upgraderItem).
     * UPGRADER.get() looks it up, so it is valid only after that registration.
     */
    public static final RegistryObject<Item> UPGRADER =
        RegistryObject.create(new ResourceLocation("upgrader", "upgrader"), ForgeRegistries.ITEMS);

    private ModItems() {}
}

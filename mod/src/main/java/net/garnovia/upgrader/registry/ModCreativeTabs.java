package net.garnovia.upgrader.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.RegistryObject;

/** Single creative tab holding the Upgrader item. */
public final class ModCreativeTabs {

    /**
     * The tab the Forge start registers as upgrader:main (UpgraderCreativeTab), looked up on get().
     */
    public static final RegistryObject<CreativeModeTab> MAIN =
        RegistryObject.create(new ResourceLocation("upgrader", "main"), Registries.f_279569_, "upgrader");

    private ModCreativeTabs() {}
}

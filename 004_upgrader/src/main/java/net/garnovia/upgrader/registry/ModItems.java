package net.garnovia.upgrader.registry;

import net.garnovia.upgrader.item.UpgraderItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "upgrader");

    /**
     * The supplier defers construction until the item registry fires; UPGRADER.get() is valid only
     * after that.
     */
    public static final RegistryObject<Item> UPGRADER = ITEMS.register("upgrader",
        () -> new UpgraderItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));

    private ModItems() {}
}

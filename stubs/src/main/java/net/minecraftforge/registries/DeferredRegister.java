/*
 * Stand-in for Forge's DeferredRegister: entries of one registry under a mod id, registered into the game registry
 * when the register is attached to a mod bus and that bus's RegisterEvent for the registry fires.
 */
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import standin.DeferredEntries;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final DeferredEntries<T> entries;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
        this.entries = new DeferredEntries<>(registryKey);
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        return entries.add(modid, name, id -> new RegistryObject<>(id, supplier));
    }

    public ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, new ResourceLocation(modid, name));
    }

    /** Attaches this register to a mod bus: its entries are registered when the registry's RegisterEvent fires. */
    public void register(BusGroup modBus) {
        RegisterEvent.getBus(modBus).addListener(event -> entries.registerAll(event.getRegistryKey()));
    }
}

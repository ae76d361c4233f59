/*
 * Stand-in for Forge's DeferredRegister: entries of one registry under a mod id, registered into the game registry
 * when the register is attached to a mod bus and that bus's RegisterEvent for the registry fires.
 */
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import standin.Loaders;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String modid;
    private final List<RegistryObject<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String modid) {
        this.registryKey = registryKey;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryKey(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(modid, name);
        for (RegistryObject<? extends T> e : entries) {
            if (e.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        }
        RegistryObject<I> entry = new RegistryObject<>(id, supplier);
        entries.add(entry);
        return entry;
    }

    public ResourceKey<T> key(String name) {
        return ResourceKey.create(registryKey, new ResourceLocation(modid, name));
    }

    /** Attaches this register to a mod bus: its entries are registered when the registry's RegisterEvent fires. */
    public void register(BusGroup modBus) {
        RegisterEvent.getBus(modBus).addListener(this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().location().equals(registryKey.location())) return;
        registered = true;
        Registry<T> registry = Loaders.registry(registryKey);
        for (RegistryObject<? extends T> entry : entries) {
            Registry.register(registry, entry.getId(), entry.get());
        }
    }
}

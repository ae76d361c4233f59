/*
 * Stand-in for NeoForge's DeferredRegister: entries of one registry under a mod id, registered into the game
 * registry when the register is attached to the mod bus and that bus's RegisterEvent for the registry fires.
 */
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import standin.Loaders;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final List<DeferredHolder<T, ? extends T>> entries = new ArrayList<>();
    private boolean seenRegisterEvent;
    private boolean attached;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return register(name, id -> supplier.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(namespace, name);
        for (DeferredHolder<T, ? extends T> e : entries) {
            if (e.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        }
        DeferredHolder<T, I> holder = new DeferredHolder<>(registryKey, id, () -> factory.apply(id));
        entries.add(holder);
        return holder;
    }

    /** Attaches this register to the mod bus: its entries are registered when the registry's RegisterEvent fires. */
    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        attached = true;
        bus.addListener(RegisterEvent.class, this::addEntries);
    }

    private void addEntries(RegisterEvent event) {
        if (!event.getRegistryKey().location().equals(registryKey.location())) return;
        seenRegisterEvent = true;
        Registry<T> registry = Loaders.registry(registryKey);
        for (DeferredHolder<T, ? extends T> entry : entries) {
            Registry.register(registry, entry.getId(), entry.get());
        }
    }
}

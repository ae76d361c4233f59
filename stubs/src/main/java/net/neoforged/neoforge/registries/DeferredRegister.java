/*
 * Stand-in for NeoForge's DeferredRegister: entries of one registry under a mod id, registered into the game
 * registry when the register is attached to the mod bus and that bus's RegisterEvent for the registry fires.
 */
package net.neoforged.neoforge.registries;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
import standin.DeferredEntries;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final DeferredEntries<T> entries;
    private boolean attached;

    protected DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
        this.entries = new DeferredEntries<>(registryKey);
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> supplier) {
        return register(name, id -> supplier.get());
    }

    public <I extends T> DeferredHolder<T, I> register(String name, Function<Identifier, ? extends I> factory) {
        return entries.add(namespace, name, id -> new DeferredHolder<>(registryKey, id, () -> factory.apply(id)));
    }

    /** Attaches this register to the mod bus: its entries are registered when the registry's RegisterEvent fires. */
    public void register(IEventBus bus) {
        if (attached) throw new IllegalStateException("Cannot register DeferredRegister to more than one event bus.");
        attached = true;
        bus.addListener(RegisterEvent.class, event -> entries.registerAll(event.getRegistryKey()));
    }
}

/*
 * Stand-in for NeoForge's DeferredHolder: a registry entry of a DeferredRegister. Its factory runs once, on first
 * use (get) or when the register's RegisterEvent fires, whichever comes first; both see the same object.
 */
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private final Supplier<? extends T> factory;
    private T value;

    DeferredHolder(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id, Supplier<? extends T> factory) {
        this.key = ResourceKey.create(registryKey, id);
        this.factory = factory;
    }

    @Override
    public T get() {
        if (value == null) {
            value = factory.get();
            if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return value;
    }

    public ResourceLocation getId() { return key.location(); }
}

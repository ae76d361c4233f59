/*
 * Stand-in for Forge's RegistryObject: a registry entry of a DeferredRegister. Its supplier runs once, on first use
 * (get) or when the register's RegisterEvent fires, whichever comes first; both see the same object.
 */
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> supplier;
    private T value;

    RegistryObject(ResourceLocation id, Supplier<? extends T> supplier) {
        this.id = id;
        this.supplier = supplier;
    }

    @Override
    public T get() {
        if (value == null) {
            value = supplier.get();
            if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    /** An entry registered elsewhere under this id, looked up in the registry on first use. */
    @SuppressWarnings("unchecked")
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, IForgeRegistry<T> registry) {
        return new RegistryObject<>(name, () -> (U) registry.getValue(name));
    }

    /** An entry registered elsewhere under this id in the registry the key names, looked up on first use. */
    @SuppressWarnings("unchecked")
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name,
            net.minecraft.resources.ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey, String modid) {
        return new RegistryObject<>(name, () -> (U) standin.Loaders.registry(registryKey).getValue(name));
    }

    public ResourceLocation getId() { return id; }
}

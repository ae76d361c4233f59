/*
 * Stand-in host glue (not a loader class): the entries of a Forge or NeoForge DeferredRegister, in the order added.
 * A name used twice is refused, as is any entry once the registry's RegisterEvent has fired; when it fires, every
 * entry is made and registered into the game registry.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredEntries<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean registered;

    public DeferredEntries(ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    /** Adds the entry make builds for the id namespace:name. */
    public <E extends Supplier<? extends T>> E add(String namespace, String name, Function<ResourceLocation, E> make) {
        if (registered) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        }
        ResourceLocation id = new ResourceLocation(namespace, name);
        if (entries.containsKey(id)) throw new IllegalArgumentException("Duplicate registration " + name);
        E entry = make.apply(id);
        entries.put(id, entry);
        return entry;
    }

    /** A RegisterEvent fired for the registry under firedFor: if it is this one, registers every entry. */
    public void registerAll(ResourceKey<?> firedFor) {
        if (!firedFor.location().equals(registryKey.location())) return;
        registered = true;
        Registry<T> registry = Loaders.registry(registryKey);
        entries.forEach((id, entry) -> Registry.register(registry, id, entry.get()));
    }
}

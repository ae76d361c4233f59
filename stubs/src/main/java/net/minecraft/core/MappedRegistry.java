// Stand-in for net.minecraft.core.MappedRegistry: a registry backed by insertion-ordered maps.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Bootstrap;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final Map<T, Integer> indexOf = new HashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override
    public synchronized <V extends T> V registerValue(ResourceKey<T> k, V value) {
        ResourceLocation id = k.location();
        // Registering a non-minecraft id runs Bootstrap first, and every read below does the same;
        // the game's registry does no such bootstrapping.
        if (!"minecraft".equals(id.getNamespace())) Bootstrap.bootStrap();
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        Holder.Reference<T> ref = value instanceof HolderOwner<?> owner
                ? castRef(owner.builtInRegistryHolder()) : new Holder.Reference<>();
        ref.bind(k, value);
        byId.put(id, ref);
        byValue.put(value, ref);
        indexOf.put(value, byIndex.size());
        byIndex.add(value);
        return value;
    }

    @SuppressWarnings("unchecked")
    private Holder.Reference<T> castRef(Holder.Reference<?> ref) { return (Holder.Reference<T>) ref; }

    @Override public synchronized ResourceLocation getKey(T value) { Bootstrap.bootStrap();
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override public synchronized T getValue(Identifier id) { Bootstrap.bootStrap();
        if (id == null) return null;
        Holder.Reference<T> ref = byId.get(asRl(id));
        return ref == null ? null : ref.value();
    }

    static ResourceLocation asRl(Identifier id) {
        return id instanceof ResourceLocation rl ? rl : new ResourceLocation(id.getNamespace(), id.getPath());
    }

    @Override public synchronized Optional<T> getOptional(Identifier id) { Bootstrap.bootStrap();
        Holder.Reference<T> ref = id == null ? null : byId.get(asRl(id));
        return ref == null ? Optional.empty() : Optional.of(ref.value());
    }

    @Override public synchronized Optional<ResourceKey<T>> getResourceKey(T value) { Bootstrap.bootStrap();
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? Optional.empty() : Optional.of(ref.key());
    }

    @Override public synchronized Optional<Holder.Reference<T>> get(ResourceKey<T> k) { Bootstrap.bootStrap();
        return Optional.ofNullable(byId.get(k.location()));
    }

    @Override public synchronized boolean containsKey(Identifier id) { Bootstrap.bootStrap(); return byId.containsKey(asRl(id)); }

    @Override public synchronized Set<ResourceLocation> keySet() { Bootstrap.bootStrap(); return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet())); }

    @Override public synchronized int getId(T value) { Bootstrap.bootStrap(); Integer i = indexOf.get(value); return i == null ? -1 : i; }

    public synchronized T byId(int id) { Bootstrap.bootStrap(); return id >= 0 && id < byIndex.size() ? byIndex.get(id) : null; }

    @Override public synchronized int size() { Bootstrap.bootStrap(); return byIndex.size(); }

    @Override public synchronized Stream<T> stream() { Bootstrap.bootStrap(); return new ArrayList<>(byIndex).stream(); }

    @Override public synchronized Iterator<T> iterator() { Bootstrap.bootStrap(); return new ArrayList<>(byIndex).iterator(); }

    @Override public synchronized Holder<T> wrapAsHolder(T value) { Bootstrap.bootStrap();
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    /** Objects that carry their own registry holder (items). */
    public interface HolderOwner<T> {
        Holder.Reference<T> builtInRegistryHolder();
    }
}

// Stand-in for net.minecraft.core.Registry: id <-> value lookup of one kind of game object, in registration order.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id of a registered value, null if it is not registered (a defaulted registry answers its default id). */
    ResourceLocation getKey(T value);

    /** The value for an id, null if absent (a defaulted registry answers its default value). */
    T getValue(Identifier id);

    default T get(Identifier id) { return getValue(id); }

    default T getValue(ResourceKey<T> key) { return getValue(key.location()); }

    Optional<T> getOptional(Identifier id);

    Optional<ResourceKey<T>> getResourceKey(T value);

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    boolean containsKey(Identifier id);

    Set<ResourceLocation> keySet();

    int getId(T value);

    int size();

    Stream<T> stream();

    Holder<T> wrapAsHolder(T value);

    <V extends T> V registerValue(ResourceKey<T> key, V value);

    static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key(), id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return registry.registerValue(key, value);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        register(registry, key, value);
        return registry.get(key).orElseThrow();
    }
}

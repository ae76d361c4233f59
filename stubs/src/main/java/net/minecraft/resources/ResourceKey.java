// Stand-in for net.minecraft.resources.ResourceKey: a registry key plus an id, interned.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(Identifier registry, Identifier location) {
        ResourceLocation r = asRl(registry), l = asRl(location);
        return (ResourceKey<T>) VALUES.computeIfAbsent(r + "/" + l, k -> new ResourceKey<>(r, l));
    }

    private static ResourceLocation asRl(Identifier id) {
        return id instanceof ResourceLocation rl ? rl : new ResourceLocation(id.getNamespace(), id.getPath());
    }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, Identifier location) {
        return intern(registryKey.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier location) {
        return intern(new ResourceLocation("minecraft", "root"), location);
    }

    public ResourceLocation location() { return location; }
    public ResourceLocation identifier() { return location; }
    public ResourceLocation registry() { return registryName; }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}

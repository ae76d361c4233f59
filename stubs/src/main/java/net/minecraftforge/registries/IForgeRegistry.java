/* Stand-in for Forge's IForgeRegistry: Forge's view of one game registry (ids are ResourceLocations). */
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getKey(V value);

    V getValue(ResourceLocation key);

    Collection<V> getValues();
}

/*
 * Stand-in for Fabric API's KeyMappingHelper: adds a mod key mapping to the game's key mappings
 * (standin.Loaders.keyMappings, which the host ticks).
 */
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import standin.Loaders;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        for (KeyMapping existing : Loaders.keyMappings) {
            if (existing == keyMapping) throw new IllegalArgumentException("Attempted to register a key mapping twice: " + keyMapping.getName());
            if (existing.getName().equals(keyMapping.getName())) {
                throw new RuntimeException("Attempted to register two key mappings with equal ID: " + keyMapping.getName() + "!");
            }
        }
        Loaders.keyMappings.add(keyMapping);
        return keyMapping;
    }
}

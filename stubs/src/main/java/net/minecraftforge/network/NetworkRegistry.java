/*
 * Stand-in for Forge 1.20.1's NetworkRegistry: creates a SimpleChannel. Both sides of this JVM register the same
 * channel, so the version check always sees equal versions; a channel name is taken once.
 */
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    private static final Set<ResourceLocation> NAMES = new HashSet<>();

    private NetworkRegistry() {}

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        if (!NAMES.add(name)) throw new IllegalArgumentException("Network channel " + name + " already registered.");
        String version = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
            throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
        }
        return new SimpleChannel(name);
    }
}

// Stand-in for net.minecraft.world.flag.FeatureFlagSet: the enabled experimental features (always vanilla here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    FeatureFlagSet() {}
}

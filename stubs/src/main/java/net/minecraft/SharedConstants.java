// Stand-in for net.minecraft.SharedConstants: game constants.
package net.minecraft;

public final class SharedConstants {
    public static final int WORLD_VERSION = 4671;

    private SharedConstants() {}
}

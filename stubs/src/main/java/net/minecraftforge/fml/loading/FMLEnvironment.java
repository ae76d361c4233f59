/* Stand-in for Forge's FMLEnvironment: the physical side of this launch (set by standin.Loaders.boot). */
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {}
}

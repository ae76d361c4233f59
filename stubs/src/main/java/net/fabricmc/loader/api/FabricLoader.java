/* Stand-in for Fabric Loader's net.fabricmc.loader.api.FabricLoader: the running loader's directories and side. */
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import standin.Loaders;

public interface FabricLoader {

    static FabricLoader getInstance() { return Instance.INSTANCE; }

    /** The config directory (run/config), created if absent. */
    Path getConfigDir();

    EnvType getEnvironmentType();

    final class Instance implements FabricLoader {
        static final Instance INSTANCE = new Instance();

        @Override public Path getConfigDir() {
            try {
                return java.nio.file.Files.createDirectories(Loaders.configDir);
            } catch (java.io.IOException e) {
                return Loaders.configDir;
            }
        }

        @Override public EnvType getEnvironmentType() { return Loaders.client ? EnvType.CLIENT : EnvType.SERVER; }
    }
}

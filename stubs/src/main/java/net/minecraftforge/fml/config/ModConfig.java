/*
 * Stand-in for Forge's ModConfig: one registered config of a mod (type, spec, file <modid>-<type>.toml in the config
 * directory). load/save read and write the TOML file through the spec.
 */
package net.minecraftforge.fml.config;

import java.nio.file.Path;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.extension() + ".toml";
    }

    public ForgeConfigSpec getSpec() { return spec; }

    /** Reads (or creates) the file under the config directory, correcting what the spec refuses. */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }
}

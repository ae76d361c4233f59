/* Stand-in for NeoForge FML's ModConfig: one registered config of a mod (spec, file in the config directory). */
package net.neoforged.fml.config;

import java.nio.file.Path;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() { return name().toLowerCase(java.util.Locale.ROOT); }
    }

    private final ModConfigSpec spec;
    private final String fileName;

    public ModConfig(ModConfigSpec spec, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public ModConfigSpec getSpec() { return spec; }

    /** Reads (or creates) the file under the config directory, correcting what the spec refuses. */
    public void load(Path configDir) {
        spec.load(configDir.resolve(fileName));
    }
}

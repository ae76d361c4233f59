/*
 * Stand-in for NeoForge's ModConfigSpec: a mod's TOML config (values, comments, ranges), loaded and saved through
 * night-config (standin.ConfigSpec). ModConfigSpec.ConfigValue/DoubleValue/IntValue are inherited.
 */
package net.neoforged.neoforge.common;

import java.util.List;

import standin.ConfigSpec;

public class ModConfigSpec extends ConfigSpec {
    private ModConfigSpec(List<ConfigValue<?>> values) {
        super(values);
    }

    public static class Builder extends ConfigSpec.BuilderBase<Builder> {
        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }
}

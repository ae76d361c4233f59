/*
 * Stand-in for Forge's ForgeConfigSpec: a mod's TOML config (values, comments, ranges), loaded and saved through
 * night-config (standin.ConfigSpec). ForgeConfigSpec.ConfigValue/DoubleValue/IntValue are inherited.
 */
package net.minecraftforge.common;

import java.util.List;

import standin.ConfigSpec;

public class ForgeConfigSpec extends ConfigSpec {
    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        super(values);
    }

    public static class Builder extends ConfigSpec.BuilderBase<Builder> {
        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }
    }
}

/*
 * Stand-in for NeoForge FML's ModContainer: one loaded mod, the configs and extension points it registers (the
 * config screen factory).
 */
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, extension);
    }

    public <T> T getExtensionPoint(Class<T> point) { return point.cast(extensionPoints.get(point)); }

    /**
     * Only adds the config to this list, unlike NeoForge, which also hands it to its config
     * tracker.
     */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(spec, modId + "-" + type.extension() + ".toml"));
    }

    public List<ModConfig> getConfigs() { return configs; }
}

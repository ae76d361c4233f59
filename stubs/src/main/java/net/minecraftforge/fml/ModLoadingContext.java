/*
 * Stand-in for Forge's ModLoadingContext: what a mod registers while it is constructed (extension points such as
 * the config screen factory, and its configs).
 */
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId = "minecraft";
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() { return INSTANCE; }

    public void setActiveModId(String modId) { this.activeModId = modId; }

    /**
     * One map serves all mods, so a later registration of the same point replaces an earlier
     * mod's; Forge keeps them per mod container.
     */
    public <T> void registerExtensionPoint(Class<? extends T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> s = extensionPoints.get(point);
        return s == null ? null : (T) s.get();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, activeModId));
    }

    public List<ModConfig> configs() { return configs; }
}

// Stand-in for net.minecraft.world.level.storage.DimensionDataStorage: the SavedData of a level by name, loaded from
// <world>/data/<name>.dat on first use and saved on save() (SRG m_164861_ computeIfAbsent(load, create, name)).
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataFolder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataFolder) {
        this.dataFolder = dataFolder;
    }

    private Path file(String name) { return dataFolder.resolve(name + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData existing = cache.get(name);
        if (existing != null) return (T) existing;
        T data = null;
        Path f = file(name);
        if (Files.exists(f)) {
            try {
                // Reads the tag without upgrading it by its DataVersion, unlike Minecraft, which
                // runs saved data through its data fixer first.
                data = load.apply(NbtIo.readCompressed(f).getCompoundOrEmpty("data"));
            } catch (IOException | RuntimeException e) {
                System.err.println("[DimensionDataStorage] could not load " + f + ": " + e);
            }
        }
        if (data == null) data = create.get();
        cache.put(name, data);
        return data;
    }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return computeIfAbsent(load, create, name);
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(Function<CompoundTag, T> load, String name) {
        SavedData d = cache.get(name);
        if (d != null) return (T) d;
        if (!Files.exists(file(name))) return null;
        return computeIfAbsent(load, () -> null, name);
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty SavedData to its file. */
    public void save() {
        cache.forEach((name, data) -> data.save(file(name)));
    }
}

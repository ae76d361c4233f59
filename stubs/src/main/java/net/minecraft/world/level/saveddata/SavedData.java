// Stand-in for net.minecraft.world.level.saveddata.SavedData (1.20.1 form): world data saved as NBT under
// <world>/data/<name>.dat when dirty (SRG m_77762_ setDirty; subclasses override m_7176_ save).
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** Writes this data into the tag (1.20.1 name); by default the SRG-named override decides. */
    public CompoundTag save(CompoundTag tag) { return m_7176_(tag); }

    public CompoundTag m_7176_(CompoundTag tag) { return tag; }

    public void setDirty() { setDirty(true); }
    public void setDirty(boolean dirty) { this.dirty = dirty; }
    public void m_77762_() { setDirty(); }

    /** Saves to the file if dirty. */
    public void save(Path file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.put("data", save(new CompoundTag()));
        root.putInt("DataVersion", net.minecraft.SharedConstants.WORLD_VERSION);
        try {
            NbtIo.writeCompressed(root, file);
        } catch (IOException e) {
            System.err.println("[SavedData] could not save " + file + ": " + e);
        }
        dirty = false;
    }
}

// Stand-in for net.minecraft.world.level.storage.TagValueInput: a ValueInput reading from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class TagValueInput implements ValueInput {
    private final CompoundTag tag;

    private TagValueInput(CompoundTag tag) { this.tag = tag; }

    public static ValueInput create(CompoundTag tag) { return new TagValueInput(tag); }

    @Override public <T> Optional<T> read(String key, Codec<T> codec) {
        Tag t = tag.get(key);
        if (t == null) return Optional.empty();
        try {
            return Optional.of(codec.decodeFromTag(t));
        } catch (RuntimeException e) {
            // A value that fails to decode gives empty and is reported nowhere, where Minecraft
            // records the error with its problem reporter.
            return Optional.empty();
        }
    }

    @Override public int getIntOr(String key, int def) { return tag.getIntOr(key, def); }
    @Override public long getLongOr(String key, long def) { return tag.getLongOr(key, def); }
    @Override public double getDoubleOr(String key, double def) { return tag.getDoubleOr(key, def); }
    @Override public String getStringOr(String key, String def) { return tag.getStringOr(key, def); }
    @Override public boolean getBooleanOr(String key, boolean def) { return tag.getBooleanOr(key, def); }
}

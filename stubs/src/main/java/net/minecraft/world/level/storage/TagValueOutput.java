// Stand-in for net.minecraft.world.level.storage.TagValueOutput: a ValueOutput writing into a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;

public final class TagValueOutput implements ValueOutput {
    private final CompoundTag tag;

    private TagValueOutput(CompoundTag tag) { this.tag = tag; }

    /**
     * Takes no problem reporter, unlike Minecraft's createWithoutContext, which needs one to
     * record values that fail to encode.
     */
    public static TagValueOutput createWithoutContext() { return new TagValueOutput(new CompoundTag()); }

    public CompoundTag buildResult() { return tag; }

    @Override public <T> void store(String key, Codec<T> codec, T value) { tag.put(key, codec.encodeToTag(value)); }
    @Override public void putInt(String key, int value) { tag.putInt(key, value); }
    @Override public void putLong(String key, long value) { tag.putLong(key, value); }
    @Override public void putDouble(String key, double value) { tag.putDouble(key, value); }
    @Override public void putString(String key, String value) { tag.putString(key, value); }
    @Override public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
}

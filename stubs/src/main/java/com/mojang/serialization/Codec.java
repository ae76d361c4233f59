// Stand-in for com.mojang.serialization.Codec (DataFixerUpper): here only a value <-> NBT tag converter, which is
// what ValueInput/ValueOutput need for CompoundTag.CODEC.
package com.mojang.serialization;

import net.minecraft.nbt.Tag;

public interface Codec<A> {
    Tag encodeToTag(A value);

    A decodeFromTag(Tag tag);

    /** A codec for values that already are tags of the given class (copied both ways). */
    static <T extends Tag> Codec<T> ofTag(Class<T> type) {
        return new Codec<>() {
            @Override public Tag encodeToTag(T value) { return value.copy(); }

            @Override public T decodeFromTag(Tag tag) {
                if (!type.isInstance(tag)) throw new IllegalArgumentException("Not a " + type.getSimpleName() + ": " + tag);
                return type.cast(tag.copy());
            }
        };
    }
}

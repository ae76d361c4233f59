// Stand-in for net.minecraft.nbt.CompoundTag: named tags. Getters of 1.21.11 (Optional / ...Or(default)) and the
// 1.20.1 SRG names 004 uses (m_128347_ putDouble, m_128356_ putLong, m_128359_ putString, m_128365_ put,
// m_128431_ getAllKeys, m_128454_ getLong, m_128459_ getDouble, m_128461_ getString, m_128469_ getCompound, m_6426_ copy).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

public class CompoundTag implements Tag {
    public static final Codec<CompoundTag> CODEC = Codec.ofTag(CompoundTag.class);
    /**
     * Entries keep insertion order here, so write and toString list keys in the order they were
     * put; the game's CompoundTag keeps them in a HashMap, whose order does not follow insertion.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Set<String> keySet() { return tags.keySet(); }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public Tag get(String key) { return tags.get(key); }
    public Tag remove(String key) { return tags.remove(key); }

    public Tag put(String key, Tag tag) { return tags.put(key, tag); }
    public void putByte(String key, byte v) { tags.put(key, NumericTag.ofByte(v)); }
    public void putInt(String key, int v) { tags.put(key, NumericTag.ofInt(v)); }
    public void putLong(String key, long v) { tags.put(key, NumericTag.ofLong(v)); }
    public void putDouble(String key, double v) { tags.put(key, NumericTag.ofDouble(v)); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }
    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }

    private Optional<NumericTag> num(String key) {
        return tags.get(key) instanceof NumericTag n ? Optional.of(n) : Optional.empty();
    }

    public Optional<Integer> getInt(String key) { return num(key).map(NumericTag::intValue); }
    public Optional<Long> getLong(String key) { return num(key).map(NumericTag::longValue); }
    public Optional<Double> getDouble(String key) { return num(key).map(NumericTag::doubleValue); }
    public Optional<Boolean> getBoolean(String key) { return num(key).map(n -> n.byteValue() != 0); }
    public Optional<String> getString(String key) {
        return tags.get(key) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }
    public Optional<CompoundTag> getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }
    public Optional<ListTag> getList(String key) {
        return tags.get(key) instanceof ListTag l ? Optional.of(l) : Optional.empty();
    }

    public int getIntOr(String key, int def) { return getInt(key).orElse(def); }
    public long getLongOr(String key, long def) { return getLong(key).orElse(def); }
    public double getDoubleOr(String key, double def) { return getDouble(key).orElse(def); }
    public boolean getBooleanOr(String key, boolean def) { return getBoolean(key).orElse(def); }
    public String getStringOr(String key, String def) { return getString(key).orElse(def); }
    public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
    public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }

    public void m_128347_(String key, double v) { putDouble(key, v); }
    public void m_128356_(String key, long v) { putLong(key, v); }
    public void m_128359_(String key, String v) { putString(key, v); }
    public Tag m_128365_(String key, Tag tag) { return put(key, tag); }
    public Set<String> m_128431_() { return getAllKeys(); }
    public long m_128454_(String key) { return getLongOr(key, 0L); }
    public double m_128459_(String key) { return getDoubleOr(key, 0.0); }
    public String m_128461_(String key) { return getStringOr(key, ""); }
    /** 1.20.1 getCompound: a missing key gives a new empty tag (not stored). */
    public CompoundTag m_128469_(String key) { return getCompoundOrEmpty(key); }
    public CompoundTag m_6426_() { return copy(); }

    /** Copies the other tag's entries into this one, merging nested compounds. */
    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Tag> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.merge(c);
            else tags.put(e.getKey(), e.getValue().copy());
        }
        return this;
    }

    @Override public byte getId() { return TAG_COMPOUND; }

    @Override public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys are written as they stand and in insertion order; the game's SNBT output sorts the
        // keys and quotes any key that is not a plain identifier.
        tags.forEach((k, v) -> { if (sb.length() > 1) sb.append(','); sb.append(k).append(':').append(v); });
        return sb.append('}').toString();
    }
}

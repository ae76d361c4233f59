// Stand-in for net.minecraft.nbt.NumericTag and its kinds (byte, short, int, long, float, double).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * One class covers all six numeric kinds, told apart only by id; the game has a separate class for
 * each, such as IntTag and DoubleTag.
 */
public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    public static NumericTag ofByte(byte v) { return new NumericTag(TAG_BYTE, v); }
    public static NumericTag ofShort(short v) { return new NumericTag(TAG_SHORT, v); }
    public static NumericTag ofInt(int v) { return new NumericTag(TAG_INT, v); }
    public static NumericTag ofLong(long v) { return new NumericTag(TAG_LONG, v); }
    public static NumericTag ofFloat(float v) { return new NumericTag(TAG_FLOAT, v); }
    public static NumericTag ofDouble(double v) { return new NumericTag(TAG_DOUBLE, v); }

    public Number value() { return value; }
    public byte byteValue() { return value.byteValue(); }
    public short shortValue() { return value.shortValue(); }
    public int intValue() { return value.intValue(); }
    public long longValue() { return value.longValue(); }
    public float floatValue() { return value.floatValue(); }
    public double doubleValue() { return value.doubleValue(); }

    @Override public byte getId() { return id; }
    @Override public Tag copy() { return this; }

    @Override public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.value.equals(value); }
    @Override public int hashCode() { return value.hashCode(); }

    @Override public String toString() {
        return switch (id) {
            case TAG_BYTE -> value + "b";
            case TAG_SHORT -> value + "s";
            case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f";
            case TAG_DOUBLE -> value + "d";
            default -> value.toString();
        };
    }
}

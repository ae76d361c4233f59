// Stand-in for net.minecraft.world.level.block.state.BlockState: one combination of a block's property values
// (SRG m_60734_ getBlock, m_61124_ setValue, m_61143_ getValue).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private List<BlockState> siblings;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    void link(List<BlockState> all) { siblings = all; }

    public Block getBlock() { return block; }
    public Block m_60734_() { return getBlock(); }

    public boolean is(Block b) { return block == b; }

    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return p.getValueClass().cast(v);
    }

    /** The sibling state with the property set to the value. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value);
        // Finds the target by scanning every state of the block and comparing each property value,
        // where Minecraft reads it from a table built when the states are created; the result is
        // the same.
        for (BlockState s : siblings) {
            boolean same = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                Object want = e.getKey() == p ? value : e.getValue();
                if (!Objects.equals(s.values.get(e.getKey()), want)) { same = false; break; }
            }
            if (same) return s;
        }
        throw new IllegalStateException("No state for " + p + "=" + value);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> p) { return getValue(p); }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) { return setValue(p, value); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(block));
        if (!values.isEmpty()) {
            sb.append('[');
            boolean first = true;
            for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
                if (!first) sb.append(',');
                first = false;
                sb.append(e.getKey().getName()).append('=').append(name(e.getKey(), e.getValue()));
            }
            sb.append(']');
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
}

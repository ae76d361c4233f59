// Stand-in for net.minecraft.world.level.block.state.properties.Property: a named block-state property with its
// possible values (SRG m_61708_ getName, m_6908_ getPossibleValues, m_6940_ getName(value)).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Keeps identity equals and hashCode, where Minecraft's Property compares name and value class, so
 * equal-named instances are distinct keys here.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() { return name; }
    public Class<T> getValueClass() { return clazz; }

    public abstract Collection<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String name) {
        for (T v : getPossibleValues()) if (getName(v).equals(name)) return Optional.of(v);
        return Optional.empty();
    }

    public String m_61708_() { return getName(); }
    public Collection<T> m_6908_() { return getPossibleValues(); }
    public String m_6940_(T value) { return getName(value); }

    @Override public String toString() { return "Property{name=" + name + ", values=" + getPossibleValues() + "}"; }
}

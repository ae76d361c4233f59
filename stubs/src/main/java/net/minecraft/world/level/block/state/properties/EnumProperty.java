// Stand-in for net.minecraft.world.level.block.state.properties.EnumProperty: values of an enum by serialized name.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;

    /**
     * Unlike Minecraft, enums whose constants share a serialized name are not rejected.
     */
    private EnumProperty(String name, Class<T> clazz) {
        super(name, clazz);
        values = List.of(clazz.getEnumConstants());
    }

    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz);
    }

    @Override public Collection<T> getPossibleValues() { return values; }
    @Override public String getName(T value) { return value.getSerializedName(); }
}

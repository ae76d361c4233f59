package net.garnovia.upgrader;

import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

/** Item-id helpers built on the built-in item registry. */
public final class Ids {
    /** The {@code minecraft:x} id string of an item, or {@code ""} if unregistered. */
    public static String of(class_1792 item) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        // Callers get "" when the registry gives no id for the item.
        return id == null ? "" : id.toString();
    }

    /** The item for an id string, or {@code null} if it is malformed. */
    @Nullable
    public static class_1792 item(String id) {
        // Null and empty ids are rejected before parsing is attempted.
        if (id == null || id.isEmpty()) {
            return null;
        }
        class_2960 identifier = class_2960.method_12829(id);
        // A null from method_12829 means the string could not be parsed.
        return identifier == null ? null : class_7923.field_41178.method_63535(identifier);
    }

    private Ids() {
    }
}

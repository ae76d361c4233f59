package net.garnovia.upgrader;

import net.minecraft.world.item.Item;
import net.minecraft.resources.Identifier;
import net.minecraft.core.registries.BuiltInRegistries;

import org.jetbrains.annotations.Nullable;

/** Item-id helpers built on the built-in item registry. */
public final class Ids {
    /** The {@code minecraft:x} id string of an item, or {@code ""} if unregistered. */
    public static String of(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        // Callers get "" when the registry gives no id for the item.
        return id == null ? "" : id.toString();
    }

    /** The item for an id string, or {@code null} if it is malformed or names no item. */
    @Nullable
    public static Item item(String id) {
        // Null and empty ids are rejected before parsing is attempted.
        if (id == null || id.isEmpty()) {
            return null;
        }
        Identifier identifier = Identifier.tryParse(id);
        // A null from tryParse means the string could not be parsed.
        return identifier == null ? null : BuiltInRegistries.ITEM.getOptional(identifier).orElse(null);
    }

    private Ids() {
    }
}

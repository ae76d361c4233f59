/*
 * Stand-in for net.minecraft.client.KeyMapping: a named game key bound to a key code. A key pressed in game
 * (no screen open) counts a click on each mapping bound to it; consumeClick takes one click. Constructors of
 * 1.21.9+ (Category), of older versions (category name) and of Forge (with a key conflict context).
 */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final InputConstants.Type type;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this(name, type, key, category.id().toString());
    }

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.type = type;
        this.key = key;
        this.category = category;
        ALL.add(this);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int key, String category) {
        this(name, type, key, category);
    }

    public String getName() { return name; }

    public int getKey() { return key; }

    /** Takes one pending press: true if there was one. */
    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A key was pressed in game: each mapping bound to it counts a click. Returns whether any mapping was. */
    public static boolean click(int keyCode) {
        boolean any = false;
        for (KeyMapping mapping : ALL) {
            if (mapping.type != InputConstants.Type.MOUSE && mapping.key == keyCode) {
                mapping.clickCount++;
                any = true;
            }
        }
        return any;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }
    }
}

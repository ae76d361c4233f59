/*
 * Declares one key binding that defaults to the L key, is grouped under the mod's own controls
 * category and is limited to the in-game conflict context.
 */
package net.garnovia.upgrader.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

public final class ModKeyMappings {
    public static final String CATEGORY = "key.categories.upgrader";

    public static final KeyMapping OPEN_VALUE_EDITOR = new KeyMapping(
            "key.upgrader.open_value_editor",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_L,
            CATEGORY
    );

    private ModKeyMappings() {
    }
}

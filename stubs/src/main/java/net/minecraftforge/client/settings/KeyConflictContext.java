/* Stand-in for Forge's KeyConflictContext: GUI (a screen is open), IN_GAME (no screen open). */
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements IKeyConflictContext {
    GUI {
        @Override public boolean isActive() { return Minecraft.getInstance().screen != null; }
    },
    IN_GAME {
        @Override public boolean isActive() { return !GUI.isActive(); }
    }
}

/* Stand-in for Fabric API's Screens: a screen's buttons as a list; adding to it adds the widget to the screen. */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import standin.GameEvents;

public final class Screens {
    private Screens() {}

    public static List<AbstractWidget> getButtons(Screen screen) { return GameEvents.buttons(screen); }
}

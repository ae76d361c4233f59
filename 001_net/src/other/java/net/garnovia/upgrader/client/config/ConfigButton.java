package net.garnovia.upgrader.client.config;

import java.util.List;

import net.garnovia.upgrader.UpgraderRegistry;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

/**
 * The shared icon button that opens {@link UpgraderConfigScreen}.
 *
 * <p>The {@code forTitleScreen} / {@code forPauseScreen} factories are its placement policies:
 * {@code forTitleScreen} finds the vanilla Language button to sit flush-left of it (falling back to
 * the default Language position when it's absent), and {@code forPauseScreen} places it in the
 * bottom-left corner.
 */
public class ConfigButton extends class_4185 {

    /**
     * 20 fits the 16px item icon plus a 2px margin on each side.
     */
    public static final int SIZE = 20;

    // Allocated once; the icon is drawn every frame.
    private final class_1799 icon = new class_1799(UpgraderRegistry.upgraderItem);

    public ConfigButton(int x, int y, class_437 parent) {
        super(x, y, SIZE, SIZE, class_2561.method_43471("config.upgrader.title"),
                b -> ConfigWidgets.open(new UpgraderConfigScreen(parent)), field_40754);
        method_47400(class_7919.method_47407(class_2561.method_43471("config.upgrader.title"))); // explains the icon on hover
    }

    /** Title screen: flush-left of the vanilla Language button. */
    public static ConfigButton forTitleScreen(class_437 screen, List<? extends class_364> children) {
        for (class_364 w : children) {
            // Matches on the translation key rather than the shown text, so the lookup works in
            // any client language.
            if (w instanceof class_339 b
                    && b.method_25369().method_10851() instanceof class_2588 tc
                    && tc.method_11022().equals("options.language")) {
                // Same row, with a 4px gap on its left. For example, a Language button at x=100
                // puts this at 100-20-4 = 76.
                return new ConfigButton(b.method_46426() - SIZE - 4, b.method_46427(), screen);
            }
        }
        // Language button absent → use the spot left of its default position.
        int languageX = screen.field_22789 / 2 - 124 - 20 - 4;
        // For example, a 240px-high screen gives 60+48+84 = 192.
        int languageY = screen.field_22790 / 4 + 48 + 84;
        return new ConfigButton(languageX, languageY, screen);
    }

    /** Pause menu: bottom-left corner. */
    public static ConfigButton forPauseScreen(class_437 screen) {
        // 4px in from the left and bottom edges. A 240px-high screen gives y = 240-20-4 = 216.
        return new ConfigButton(4, screen.field_22790 - SIZE - 4, screen);
    }

    @Override
    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_75794(graphics);                                            // default button frame
        graphics.method_51427(icon, method_46426() + 2, method_46427() + 2); // 16x16 item icon, 2px margin
    }
}

package net.garnovia.upgrader;

import net.minecraft.class_1761;
import net.minecraft.class_2561;

/** Builds the upgrader's creative tab. */
public final class UpgraderCreativeTab {
    /** Sets the tab's title and icon and lists the upgrader item in it. */
    public static class_1761.class_7913 configure(class_1761.class_7913 builder) {
        return builder
                .method_47321(class_2561.method_43471("itemGroup.upgrader.main"))
                .method_47320(() -> UpgraderRegistry.upgraderItem.method_7854())
                .method_47317((parameters, output) -> output.method_45421(UpgraderRegistry.upgraderItem));
    }

    private UpgraderCreativeTab() {
    }
}

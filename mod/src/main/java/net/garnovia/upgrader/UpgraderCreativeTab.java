package net.garnovia.upgrader;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.network.chat.Component;

/** Builds the upgrader's creative tab. */
public final class UpgraderCreativeTab {
    /** Sets the tab's title and icon and lists the upgrader item in it. */
    public static CreativeModeTab.Builder configure(CreativeModeTab.Builder builder) {
        return builder
                .title(Component.translatable("itemGroup.upgrader.main"))
                .icon(() -> UpgraderRegistry.upgraderItem.getDefaultInstance())
                .displayItems((parameters, output) -> output.accept(UpgraderRegistry.upgraderItem));
    }

    private UpgraderCreativeTab() {
    }
}

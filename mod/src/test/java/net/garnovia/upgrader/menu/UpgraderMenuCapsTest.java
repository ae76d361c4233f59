package net.garnovia.upgrader.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.Set;

import net.garnovia.upgrader.UpgraderConfig;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The target count is capped by the item's stack size and the config's maximum, and is at least 1. */
class UpgraderMenuCapsTest {
    @Test
    void countCappedByStackSizeAndConfig() {
        UpgraderConfig.apply(0.9, 0.001, 0.9, 70, Map.of(), Set.of(), 32, 0, 0, 1.0, Map.of());
        assertEquals(32, UpgraderMenu.maxCountFor(Items.DIAMOND));
        assertEquals(16, UpgraderMenu.maxCountFor(Items.ENDER_PEARL));
        assertEquals(1, UpgraderMenu.maxCountFor(Items.NETHERITE_SWORD));
        assertEquals(1, UpgraderMenu.maxCountFor(null));
    }
}

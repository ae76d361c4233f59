/*
 * Drives a NeoForge client to hover the upgrader in the opened screen and capture its tooltip. It
 * then looks up the mod's creative tab in the registry to check its title and that the upgrader is
 * among its contents.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The upgrader item shows its tooltip when hovered and sits in the mod's creative tab. */
class UpgraderItemTest {
    @Test
    void tooltipAndCreativeTab() throws Exception {
        String out = Play.run("neoforge", false,
                "give upgrader:upgrader", "hold 0", "use", "release 248 297", "screen");
        // The tooltip's lines come out joined by " / ", reported at the cursor position 248,297.
        assertTrue(out.contains("tooltip 248,297 \"Upgrader / Stake an item for a chance at a better one\""), out);

        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.tryParse("upgrader:main"));
        assertEquals("Upgrader", tab.getDisplayName().getString());
        List<ItemStack> items = tab.buildContents();
        // Items are matched by identity with the registered upgrader item, and the built list goes
        // into the failure message.
        assertTrue(items.stream().anyMatch(s -> s.getItem() == UpgraderRegistry.upgraderItem), items.toString());
    }
}

package net.garnovia.upgrader.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.garnovia.upgrader.Play;
import net.garnovia.upgrader.UpgraderConfig;
import net.garnovia.upgrader.forge.ForgeConfig;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import org.junit.jupiter.api.Test;
import standin.Loaders;

/**
 * Forge: the title-screen button opens the settings; an out-of-range value shows red and blocks Done; Done writes
 * the TOML file and applies, and a start reads it back; Cancel (opened from the pause screen) discards; the mod list offers the screen.
 */
class ConfigScreenForgeTest {
    @Test
    void editSaveAndCancel() throws Exception {
        String out = Play.run("forge", false,
                "title", "click 182 232", "click 448 48", "key ctrl+A", "type 5", "screen", "click 320 342",
                "key ctrl+A", "type 0.5", "click 448 120", "key ctrl+A", "type 100", "click 320 342",
                "pause", "click 14 346", "click 448 48", "key ctrl+A", "type 0.7", "click 420 342", "title", "click 320 192");
        assertTrue(out.contains("> click 182 232: click 182,232: ConfigButton \"Upgrader Settings\"; screen now UpgraderConfigScreen"), out);
        assertTrue(out.contains("text 152,44 #FFFF5555 \"House edge\""), out);
        assertTrue(out.contains("widget Button 270,332 100x20 \"Done\" inactive"), out);
        assertTrue(out.contains("> click 320 342: click 320,342: Button \"Done\"; screen now TitleScreen"), out);
        assertTrue(out.contains("> click 14 346: click 14,346: ConfigButton \"Upgrader Settings\"; screen now UpgraderConfigScreen"), out);
        assertTrue(out.contains("> click 420 342: click 420,342: Button \"Cancel\"; screen now PauseScreen"), out);

        assertEquals(0.5, UpgraderConfig.houseEdge);
        assertEquals(100, UpgraderConfig.spinTicks);
        String file = Files.readString(Loaders.configDir.resolve("upgrader-common.toml"));
        assertTrue(file.contains("houseEdge = 0.5") && file.contains("spinDurationTicks = 100"), file);
        // The next start reads the file back, as Forge does before common setup.
        UpgraderConfig.houseEdge = 0.9;
        for (ModConfig config : ModLoadingContext.get().configs()) {
            config.load(Loaders.configDir);
            ForgeConfig.onLoad(new ModConfigEvent.Loading(config));
        }
        assertEquals(0.5, UpgraderConfig.houseEdge);

        // The title screen's Mods button: the loader's mod list with its Config button.
        assertTrue(out.contains("> click 320 192: click 320,192: Button \"Mods\"; screen now UpgraderConfigScreen"), out);
    }
}

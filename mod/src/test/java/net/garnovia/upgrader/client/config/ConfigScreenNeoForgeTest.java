package net.garnovia.upgrader.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.garnovia.upgrader.Play;
import net.garnovia.upgrader.UpgraderConfig;
import org.junit.jupiter.api.Test;
import standin.Loaders;

/** NeoForge: the title and pause buttons open the settings; Done writes the TOML file and applies; the mod list offers the screen. */
class ConfigScreenNeoForgeTest {
    @Test
    void buttonsOpenAndDoneSaves() throws Exception {
        String out = Play.run("neoforge", false,
                "title", "click 182 232", "click 420 342",
                "pause", "click 14 346", "click 448 144", "key ctrl+A", "type 12", "click 320 342", "title", "click 320 192");
        assertTrue(out.contains("> click 182 232: click 182,232: ConfigButton \"Upgrader Settings\"; screen now UpgraderConfigScreen"), out);
        assertTrue(out.contains("> click 420 342: click 420,342: Button \"Cancel\"; screen now TitleScreen"), out);
        assertTrue(out.contains("> click 14 346: click 14,346: ConfigButton \"Upgrader Settings\"; screen now UpgraderConfigScreen"), out);
        assertTrue(out.contains("> click 320 342: click 320,342: Button \"Done\"; screen now PauseScreen"), out);

        assertEquals(12, UpgraderConfig.maxTargetCount);
        String file = Files.readString(Loaders.configDir.resolve("upgrader-common.toml"));
        assertTrue(file.contains("maxTargetCount = 12"), file);

        // The title screen's Mods button: the loader's mod list with its Config button.
        assertTrue(out.contains("> click 320 192: click 320,192: Button \"Mods\"; screen now UpgraderConfigScreen"), out);
    }
}

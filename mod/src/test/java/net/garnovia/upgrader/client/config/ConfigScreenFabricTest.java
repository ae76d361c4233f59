package net.garnovia.upgrader.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.garnovia.upgrader.Play;
import net.garnovia.upgrader.UpgraderConfig;
import net.garnovia.upgrader.fabric.FabricConfig;
import org.junit.jupiter.api.Test;
import standin.Loaders;

/** Fabric: /upgraderconfig, the title and pause buttons open the settings; Done writes upgrader.json, applies, and a start reads it back; ModMenu offers the screen. */
class ConfigScreenFabricTest {
    @Test
    void commandButtonsAndJsonSave() throws Exception {
        String out = Play.run("fabric", false,
                "chat /upgraderconfig", "screen", "click 448 216", "key ctrl+A", "type 2.5", "click 320 342",
                "title", "click 182 232", "click 420 342", "pause", "click 14 346", "title", "click 320 192");
        assertTrue(out.contains("> screen: screen UpgraderConfigScreen \"Upgrader Settings\""), out);
        assertTrue(out.contains("> click 320 342: click 320,342: Button \"Done\"; screen closed"), out);
        assertTrue(out.contains("> click 182 232: click 182,232: ConfigButton \"Upgrader Settings\"; screen now UpgraderConfigScreen"), out);
        assertTrue(out.contains("> click 14 346: click 14,346: ConfigButton \"Upgrader Settings\"; screen now UpgraderConfigScreen"), out);

        assertEquals(2.5, UpgraderConfig.globalValueMultiplier);
        String file = Files.readString(Loaders.configDir.resolve("upgrader.json"));
        assertTrue(file.contains("\"globalValueMultiplier\": 2.5"), file);
        // The next start reads the file back.
        UpgraderConfig.globalValueMultiplier = 1.0;
        FabricConfig.load();
        assertEquals(2.5, UpgraderConfig.globalValueMultiplier);

        // The title screen's Mods button: the loader's mod list with its Config button.
        assertTrue(out.contains("> click 320 192: click 320,192: Button \"Mods\"; screen now UpgraderConfigScreen"), out);
    }
}

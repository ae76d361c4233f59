/*
 * Runs a NeoForge client through the settings page, restarts, uses the item again and dumps the
 * screen. It then reads upgrader-client.properties from the game directory, so both the chip after
 * restart and the stored text are checked.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

/** The settings page saves a preset and the sound switch to upgrader-client.properties; after a restart the chip keeps it. */
class UpgraderSettingsTest {
    @Test
    void settingsSavedAndKept() throws Exception {
        String out = Play.run("neoforge", false,
                "give upgrader:upgrader", "hold 0", "use",
                "click 194 82", "click 230 174", "key ctrl+A", "type 3", "click 300 245", "click 400 96", "click 207 281",
                "restart", "use", "screen");
        // Only output after the restart is searched, so the "x3" cannot come from the page before
        // saving.
        String after = out.substring(out.indexOf("> restart:"));
        assertTrue(after.contains("\"x3\""), out);

        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(new File(Minecraft.getInstance().gameDirectory, "config/upgrader-client.properties"))) {
            saved.load(in);
        }
        // The multiplier is stored with four decimals, so the typed 3 reads back as "3.0000".
        assertEquals("3.0000", saved.getProperty("multiplier0"));
        assertEquals("false", saved.getProperty("sound"));
    }
}

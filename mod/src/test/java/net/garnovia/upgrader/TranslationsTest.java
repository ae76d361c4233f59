/*
 * Opens the upgrader screen and its sub-screens, presses L, runs /coins and visits title-screen
 * settings in one Forge session, then scans the whole transcript for translation-key text.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** The mod's screens, overlays and messages show words from the language files, not translation keys. */
class TranslationsTest {
    /**
     * Matches one of these prefixes followed by at least two dotted lowercase parts, e.g.
     * gui.upgrader.title.
     */
    private static final Pattern KEY = Pattern.compile("\\b(gui|config|message|menu|key|itemGroup|item|container)\\.[a-z_]+\\.[a-z_.]+");

    @Test
    void screensAndMessagesShowWords() throws Exception {
        String out = Play.run("forge", false,
                "give upgrader:upgrader", "hold 0", "use", "screen",
                "click 210 228", "screen", "key ESCAPE", "click 210 252", "screen", "key ESCAPE",
                "click 210 276", "screen", "key ESCAPE", "click 430 228", "screen", "key ESCAPE",
                "click 194 82", "screen", "key ESCAPE", "key ESCAPE",
                "key L", "tick", "screen", "key ESCAPE", "chat /coins",
                "title", "click 182 232", "screen", "click 214 342", "screen");
        // These checks show the run reached the value editor and the prices screen, so the scan
        // covers them.
        assertTrue(out.contains("screen ValueEditorScreen"), out);
        assertTrue(out.contains("screen ItemPricesScreen"), out);
        Matcher key = KEY.matcher(out);
        assertFalse(key.find(), () -> "shows a key: " + key.group() + "\n" + out);
    }
}

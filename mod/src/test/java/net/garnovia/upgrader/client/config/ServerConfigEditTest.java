package net.garnovia.upgrader.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Play;
import net.garnovia.upgrader.UpgraderConfig;
import org.junit.jupiter.api.Test;

/**
 * On a remote server the settings come from the server: a non-op sees them read-only, an op edits and saves them,
 * and a save sent after the player lost op is denied.
 */
class ServerConfigEditTest {
    @Test
    void opEditsNonOpIsRefused() throws Exception {
        String out = Play.run("neoforge", true,
                "pause", "click 14 346", "screen", "click 320 342",
                "op", "pause", "click 14 346", "click 448 48", "key ctrl+A", "type 0.8", "click 320 342",
                "pause", "click 14 346", "deop", "click 448 48", "key ctrl+A", "type 0.6", "click 320 342");
        assertTrue(out.contains("\"The server's settings (read only)\""), out);
        assertTrue(out.contains("widget Button 270,332 206x20 \"Back\""), out);
        assertTrue(out.contains("> click 320 342: click 320,342: Button \"Done\"; screen now PauseScreen \"Game Menu\" | chat: Upgrader settings saved"), out);
        assertTrue(out.contains("| chat: You may not change the server's Upgrader settings"), out);
        assertEquals(0.8, UpgraderConfig.houseEdge);
    }
}

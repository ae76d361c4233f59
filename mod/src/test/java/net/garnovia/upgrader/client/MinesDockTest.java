package net.garnovia.upgrader.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import net.garnovia.upgrader.Play;

/**
 * The dock's tiles open each mode's screen and the upgrader. Its Mines tile carries the orange badge while a round
 * runs; opening another mode settles the round (bet back) and the badge goes.
 */
class MinesDockTest {
    /** The badge's centre on the Mines tile, in the shot (twice the GUI size). */
    private static int badge(String file) throws Exception {
        return ImageIO.read(new File(file)).getRGB(2 * 588, 2 * 186) & 0xFFFFFF;
    }

    @Test
    void tilesOpenModesAndBadgeFollowsRound() throws Exception {
        String out = Play.run("fabric", false, "send flashstake:open_mines", "click 273 308", "sleep 700",
                "shot target/dock-round.png",
                "click 578 100", "screen", "sleep 700", "shot target/dock-market.png",
                "click 578 132", "screen", "click 578 164", "screen", "click 578 260", "screen",
                "click 578 196", "screen", "click 578 228", "screen");
        assertEquals(0xF97316, badge("target/dock-round.png"));
        assertNotEquals(0xF97316, badge("target/dock-market.png"));
        assertEquals(5000, ClientEconomy.balance());
        int at = 0;
        for (String screen : new String[] {"MarketScreen \"Market\"", "CasesScreen", "DoubleScreen", "ArenaScreen",
                "MinesScreen \"Mines\"", "UpgraderScreen \"Upgrader\""}) {
            at = out.indexOf("screen: screen " + screen, at);
            assertTrue(at >= 0, screen + " not opened\n" + out);
        }
    }
}

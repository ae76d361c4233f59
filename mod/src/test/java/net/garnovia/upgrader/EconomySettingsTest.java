/*
 * Feeds Config.setEconomy an unknown key, then three bad values for buy, and checks the buy
 * multiplier read beforehand is unchanged afterwards.
 */
package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/** Config.setEconomy refuses an unknown key and a negative or non-finite value, changing nothing. */
class EconomySettingsTest {
    @Test
    void refusesUnknownKeyAndBadValues() {
        double buy = Config.shopBuyMultiplier;
        // price is not a key setEconomy accepts, unlike buy.
        assertFalse(Config.setEconomy("price", 3));
        assertFalse(Config.setEconomy("buy", -1));
        assertFalse(Config.setEconomy("buy", Double.NaN));
        assertFalse(Config.setEconomy("buy", Double.POSITIVE_INFINITY));
        assertEquals(buy, Config.shopBuyMultiplier);
        // Reading the unknown key gives 0.
        assertEquals(0, Config.economy("price"));
    }
}

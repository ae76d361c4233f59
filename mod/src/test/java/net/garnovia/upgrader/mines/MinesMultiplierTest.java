package net.garnovia.upgrader.mines;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The payout multiplier: inverse odds of the run times 0.97, floored to whole cents, also where that product is a whole cent. */
class MinesMultiplierTest {
    @Test
    void flooredToWholeCents() {
        assertEquals(1.0, MinesGame.multiplier(3, 0));
        assertEquals(1.01, MinesGame.multiplier(1, 1));
        assertEquals(1.25, MinesGame.multiplier(3, 2));
        assertEquals(24.25, MinesGame.multiplier(24, 1));
        // 25/5 * 0.97 = 4.85, 25/6 * 24/5 * 0.97 = 19.40, 25/1 * 0.97 = 24.25 exactly
        assertEquals(4.85, MinesGame.multiplier(20, 1));
        assertEquals(19.4, MinesGame.multiplier(19, 2));
        assertEquals(24.25, MinesGame.multiplier(1, 24));
    }
}

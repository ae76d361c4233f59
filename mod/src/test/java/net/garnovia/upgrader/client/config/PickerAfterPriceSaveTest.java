package net.garnovia.upgrader.client.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.garnovia.upgrader.Play;
import org.junit.jupiter.api.Test;

/** A local save of Diamond's price drops the client's cached values: the picker's tooltip shows the new price at once. */
class PickerAfterPriceSaveTest {
    /** As op: open the picker and hover Diamond, set its price to 200 in the settings, then hover it again. */
    static final String[] STEPS = {"op", "give upgrader:upgrader", "give minecraft:diamond 8", "hold 0",
            "use", "click 266 297", "click 225 93", "click 415 93", "type diamond", "drag 203 103", "release 203 103",
            "key ESCAPE", "key ESCAPE", "pause", "click 14 346", "click 214 342", "click 200 31", "type diamond",
            "click 403 74", "type 200", "click 320 343", "click 320 342", "key ESCAPE",
            "use", "click 266 297", "click 225 93", "click 415 93", "type diamond", "drag 203 103", "release 203 103", "screen"};

    static void assertNewPriceShown(String out) {
        assertTrue(out.contains("tooltip 203,103 \"Diamond / Value: 200 / Estimated chance: 90.00%\""), out);
    }

    @Test
    void localSave() throws Exception {
        assertNewPriceShown(Play.run("forge", false, STEPS));
    }
}

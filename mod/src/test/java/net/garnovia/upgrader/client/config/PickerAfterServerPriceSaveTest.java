package net.garnovia.upgrader.client.config;

import net.garnovia.upgrader.Play;
import org.junit.jupiter.api.Test;

/** An op's save on a remote server sends every client the server's value list again; no reconnect is needed. */
class PickerAfterServerPriceSaveTest {
    @Test
    void remoteSave() throws Exception {
        PickerAfterPriceSaveTest.assertNewPriceShown(Play.run("neoforge", true, PickerAfterPriceSaveTest.STEPS));
    }
}

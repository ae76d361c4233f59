package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** An id string names its item; unknown, malformed, empty and null ids give null. */
class IdsTest {
    @Test
    void itemForIdOrNull() {
        assertEquals(Items.DIAMOND, Ids.item("minecraft:diamond"));
        assertEquals("minecraft:diamond", Ids.of(Items.DIAMOND));
        assertNull(Ids.item("minecraft:no_such_item"));
        assertNull(Ids.item("Not An Id!"));
        assertNull(Ids.item(""));
        assertNull(Ids.item(null));
    }
}

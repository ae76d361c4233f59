package net.garnovia.upgrader;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Forge: a survival player right-clicking a log with the debug stick cycles its axis; any other item does nothing. */
class DebugStickSurvivalTest {
    @Test
    void debugStickCyclesAxis() throws Exception {
        String out = Play.run("forge", false,
                "op", "chat /setblock 0 64 0 minecraft:oak_log", "deop", "give minecraft:debug_stick", "hold 0",
                "use 0 64 0", "use 0 64 0", "give minecraft:stick", "hold 1", "use 0 64 0");
        assertTrue(out.contains("on Block{minecraft:oak_log}[axis=x]: now Block{minecraft:oak_log}[axis=y] | action bar: \"axis\" to y"), out);
        assertTrue(out.contains("on Block{minecraft:oak_log}[axis=y]: now Block{minecraft:oak_log}[axis=z] | action bar: \"axis\" to z"), out);
        assertTrue(out.contains("> use 0 64 0: used 1 minecraft:stick \"Stick\" on Block{minecraft:oak_log}[axis=z]: nothing happened"), out);
    }
}

// Stand-in for net.minecraft.core.Direction (only its Axis, a block-state value of logs).
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        @Override public String getSerializedName() { return name; }

        @Override public String toString() { return name; }
    }
}

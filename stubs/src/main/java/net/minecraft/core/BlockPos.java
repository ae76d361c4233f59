// Stand-in for net.minecraft.core.BlockPos: an immutable block position.
package net.minecraft.core;

/**
 * Lacks getZ, which the game's BlockPos has.
 */
public record BlockPos(int x, int y, int z) {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public int getX() { return x; }
    public int getY() { return y; }

    public BlockPos offset(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos below() { return offset(0, -1, 0); }

    public BlockPos immutable() { return this; }
}

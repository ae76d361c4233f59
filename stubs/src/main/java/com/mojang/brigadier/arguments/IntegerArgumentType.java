// Stand-in for com.mojang.brigadier.arguments.IntegerArgumentType: an int within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    /**
     * This stub has no getters for these bounds, unlike Brigadier's IntegerArgumentType, which
     * returns them from getMinimum and getMaximum.
     */
    private final int min, max;

    private IntegerArgumentType(int min, int max) { this.min = min; this.max = max; }

    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int v = reader.readInt();
        if (v < min) { reader.setCursor(start); throw CommandSyntaxException.create(reader, "Integer must not be less than " + min + ", found " + v); }
        if (v > max) { reader.setCursor(start); throw CommandSyntaxException.create(reader, "Integer must not be more than " + max + ", found " + v); }
        return v;
    }
}

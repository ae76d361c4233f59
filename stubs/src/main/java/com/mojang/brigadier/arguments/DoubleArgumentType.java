// Stand-in for com.mojang.brigadier.arguments.DoubleArgumentType: a double within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class DoubleArgumentType implements ArgumentType<Double> {
    /**
     * This stub has no getters for these bounds, unlike Brigadier's DoubleArgumentType, which
     * returns them from getMinimum and getMaximum.
     */
    private final double min, max;

    private DoubleArgumentType(double min, double max) { this.min = min; this.max = max; }

    public static DoubleArgumentType doubleArg() { return doubleArg(-Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min) { return doubleArg(min, Double.MAX_VALUE); }
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> ctx, String name) { return ctx.getArgument(name, Double.class); }

    @Override public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double v = reader.readDouble();
        if (v < min) { reader.setCursor(start); throw CommandSyntaxException.create(reader, "Double must not be less than " + min + ", found " + v); }
        if (v > max) { reader.setCursor(start); throw CommandSyntaxException.create(reader, "Double must not be more than " + max + ", found " + v); }
        return v;
    }
}

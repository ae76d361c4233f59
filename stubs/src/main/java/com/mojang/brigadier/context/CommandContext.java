// Stand-in for com.mojang.brigadier.context.CommandContext: the source and the parsed arguments of a run.
package com.mojang.brigadier.context;

import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object v = arguments.get(name);
        if (v == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (clazz.isPrimitive()) clazz = wrap(clazz);
        if (!clazz.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return clazz.cast(v);
    }

    @SuppressWarnings("unchecked")
    private static <V> Class<V> wrap(Class<V> c) {
        if (c == int.class) return (Class<V>) Integer.class;
        if (c == double.class) return (Class<V>) Double.class;
        if (c == boolean.class) return (Class<V>) Boolean.class;
        if (c == long.class) return (Class<V>) Long.class;
        if (c == float.class) return (Class<V>) Float.class;
        // Byte, short and char stay primitive here, so asking for them always throws, whereas
        // Brigadier maps them to their wrappers too.
        return c;
    }
}

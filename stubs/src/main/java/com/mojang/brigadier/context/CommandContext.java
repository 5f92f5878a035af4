// Host stand-in, not the real brigadier: a small working command parser and dispatcher.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<S, ?>> arguments;
    private final Command<S> command;

    public CommandContext(S source, String input, Map<String, ParsedArgument<S, ?>> arguments, Command<S> command) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument<S, ?> argument = arguments.get(name);
        if (argument == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object result = argument.getResult();
        if (!(clazz.isInstance(result) || clazz.isPrimitive() && wrap(clazz).isInstance(result)))
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + result.getClass().getSimpleName() + ", not " + clazz);
        @SuppressWarnings("unchecked") V v = (V) result;
        return v;
    }

    /**
     * This maps only int, boolean, double, float and long. Brigadier's table also covers byte,
     * short and char, so asking for one of those here throws.
     */
    private static Class<?> wrap(Class<?> c) {
        return c == int.class ? Integer.class : c == boolean.class ? Boolean.class : c == double.class ? Double.class
                : c == float.class ? Float.class : c == long.class ? Long.class : c;
    }
}

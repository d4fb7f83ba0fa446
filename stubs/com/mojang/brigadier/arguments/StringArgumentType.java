// Brigadier replacement: a single word argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public class StringArgumentType {

    public static StringArgumentType word() {
        return new StringArgumentType();
    }

    public static String getString(CommandContext<?> context, String name) {
        // An absent argument yields null here; Brigadier throws.
        return context.getArgument(name, String.class);
    }
}

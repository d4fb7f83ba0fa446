// Brigadier replacement: a node of the command tree and its builder in one; a literal has no type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

public class ArgumentBuilder<S> {

    private final String name;
    private final StringArgumentType type;
    private final Map<String, ArgumentBuilder<S>> children = new LinkedHashMap<>();
    private Predicate<S> requirement = source -> true;
    private ToIntFunction<CommandContext<S>> command;
    private SuggestionProvider<S> suggestions;

    private ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public static <S> ArgumentBuilder<S> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    public static <S> ArgumentBuilder<S> argument(String name, StringArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.put(child.name, child);
        return this;
    }

    public ArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    /** A matching literal first, else an argument, which keeps the word. */
    public ArgumentBuilder<S> child(String word, S source, Map<String, Object> arguments) {
        ArgumentBuilder<S> literal = children.get(word);
        if (literal != null && literal.type == null && literal.requirement.test(source)) return literal;
        for (ArgumentBuilder<S> child : children.values()) {
            // Any non-empty word matches here, whereas Brigadier's word() reads only letters,
            // digits and _ - . +.
            if (child.type != null && !word.isEmpty() && child.requirement.test(source)) {
                arguments.put(child.name, word);
                return child;
            }
        }
        return null;
    }

    public List<String> complete(String partial, CommandContext<S> context) {
        List<String> list = new ArrayList<>();
        for (ArgumentBuilder<S> child : children.values()) {
            if (!child.requirement.test(context.getSource())) continue;
            // Literal names are matched case-sensitively here, whereas Brigadier compares them in
            // lower case.
            if (child.type == null && child.name.startsWith(partial)) list.add(child.name);
            if (child.suggestions != null) {
                list.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder(partial)).join().getList());
            }
        }
        return list;
    }

    public int run(CommandContext<S> context) throws CommandSyntaxException {
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + name);
        return command.applyAsInt(context);
    }
}

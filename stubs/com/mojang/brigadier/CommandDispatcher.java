// Brigadier replacement: holds the command tree and walks it word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {

    private final ArgumentBuilder<S> root = ArgumentBuilder.literal("");

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Follows the words as far as the tree visible to the source goes. */
    public ParseResults<S> parse(String input, S source) {
        String[] words = input.split(" ", -1);
        List<ArgumentBuilder<S>> path = new ArrayList<>(List.of(root));
        Map<String, Object> arguments = new HashMap<>();
        for (String word : words) {
            ArgumentBuilder<S> next = path.get(path.size() - 1).child(word, source, arguments);
            if (next == null) break;
            path.add(next);
        }
        return new ParseResults<>(new CommandContext<>(source, arguments), path, words);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.path().size() <= parse.words().length) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + String.join(" ", parse.words()));
        }
        return parse.path().get(parse.words().length).run(parse.context());
    }

    /** Completes the last word from the node that the words before it reach. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        int last = parse.words().length - 1;
        List<String> list = parse.path().size() > last
                ? parse.path().get(last).complete(parse.words()[last], parse.context())
                : List.of();
        return CompletableFuture.completedFuture(new Suggestions(list));
    }
}

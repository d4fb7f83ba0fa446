// Brigadier replacement: the nodes that a parse reached, from the root, for the words of the input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

public record ParseResults<S>(CommandContext<S> context, List<ArgumentBuilder<S>> path, String[] words) {
}

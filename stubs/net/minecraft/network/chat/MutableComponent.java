// Stand-in for the game's styled chat text.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public record MutableComponent(String getString, Style style) implements Component {

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return new MutableComponent(getString, change.apply(style));
    }
}

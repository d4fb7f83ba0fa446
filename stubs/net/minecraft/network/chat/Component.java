// Stand-in for the game's chat text: a string and its style.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    Style style();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, Style.EMPTY);
    }
}

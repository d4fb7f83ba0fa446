// Stand-in for the game's hover event: the text shown under the pointer.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {

    public enum Action { SHOW_TEXT }
}

// Stand-in for the game's click event: the command that a click runs.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {

    public enum Action { RUN_COMMAND }
}

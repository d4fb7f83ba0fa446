// Stand-in for the game server: only its directory.
package net.minecraft.server;

import java.nio.file.Path;

public record MinecraftServer(Path getServerDirectory) {
}

// Stand-in for the game's connected player: name, world, position, and whoever reads its messages.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record ServerPlayer(String name, Level level, Vec3 position, Consumer<Component> chat) implements Entity {

    public Component getName() {
        return Component.literal(name);
    }

    public void sendSystemMessage(Component message) {
        chat.accept(message);
    }
}

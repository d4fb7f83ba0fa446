// Stand-in for the loader's player events: only the logout.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class PlayerEvent extends Event {

    private final Entity entity;

    public PlayerEvent(Entity entity) {
        this.entity = entity;
    }

    /**
     * Returns Entity here, whereas NeoForge's PlayerEvent returns Player.
     */
    public Entity getEntity() {
        return entity;
    }

    public static class PlayerLoggedOutEvent extends PlayerEvent {

        public PlayerLoggedOutEvent(Entity entity) {
            super(entity);
        }
    }
}

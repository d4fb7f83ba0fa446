/*
 * Subscribes to two NeoForge game events. Server start initialises the data manager with the
 * server's directory. Each player logout captures the name, dimension and position into a record
 * that the manager stores and saves.
 */
package fr.lanrivel.evodeconnecter.event;

import fr.lanrivel.evodeconnecter.EvoDeconnecterMod;
import fr.lanrivel.evodeconnecter.data.DisconnectData;
import fr.lanrivel.evodeconnecter.data.DisconnectDataManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

/**
 * Écoute l'événement de déconnexion du joueur et enregistre ses données.
 */
public class PlayerDisconnectHandler {

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        DisconnectDataManager.init(event.getServer());
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Entities that are not a ServerPlayer return early and leave no record.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Vec3 pos = player.position();
        // The dimension is stored as its resource location string, such as minecraft:overworld,
        // which the teleport button later passes to /execute in.
        String dim = player.level().dimension().location().toString();
        String name = player.getName().getString();

        DisconnectData disconnectData = new DisconnectData(name, dim, pos.x, pos.y, pos.z);
        DisconnectDataManager.recordDisconnect(disconnectData);

        EvoDeconnecterMod.LOGGER.info("[EvoDeconnecter] {} s'est déconnecté en {} à X={} Y={} Z={}",
                name, dim, String.format("%.1f", pos.x), String.format("%.1f", pos.y), String.format("%.1f", pos.z));
    }
}

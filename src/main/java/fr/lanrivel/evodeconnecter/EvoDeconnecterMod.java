/*
 * Entry point of the mod. Its constructor hooks a disconnect handler and a command-registration
 * listener onto the NeoForge game event bus, so disconnect records begin to be kept once the
 * server starts and the evodeconnecter command tree is installed whenever the server registers
 * commands.
 */
package fr.lanrivel.evodeconnecter;

import fr.lanrivel.evodeconnecter.command.EvoDeconnecterCommand;
import fr.lanrivel.evodeconnecter.event.PlayerDisconnectHandler;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(EvoDeconnecterMod.MOD_ID)
public class EvoDeconnecterMod {

    public static final String MOD_ID = "evodeconnecter";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);

    public EvoDeconnecterMod(IEventBus modEventBus) {
        LOGGER.info("[EvoDeconnecter] Chargement du mod... (auteur: modauteur)");
        // Enregistrer les events NeoForge
        NeoForge.EVENT_BUS.register(new PlayerDisconnectHandler());
        // Enregistrer les commandes
        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        LOGGER.info("[EvoDeconnecter] Mod charg\u00e9 avec succ\u00e8s !");
    }

    /**
     * Runs on each RegisterCommandsEvent and hands the event's dispatcher to the command class,
     * which builds the whole command tree.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        EvoDeconnecterCommand.register(event.getDispatcher());
        LOGGER.info("[EvoDeconnecter] Commandes enregistr\u00e9es.");
    }
}

/*
 * Builds the operator-only evodeconnecter command and renders stored disconnect records as chat
 * lines. Every branch reads from DisconnectDataManager, which the logout handler fills, so a query
 * only finds players whose disconnect was recorded in memory or loaded from the data file. Each
 * executor returns 1 when it showed data and 0 when nothing was found. All text goes through send
 * so players and the console get the same output.
 */
package fr.lanrivel.evodeconnecter.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import fr.lanrivel.evodeconnecter.data.DisconnectData;
import fr.lanrivel.evodeconnecter.data.DisconnectDataManager;

import java.util.Collection;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

public class EvoDeconnecterCommand {

    /**
     * Tab completion offers the map keys, which are lowercased names, so a player stored as Steve
     * is suggested as steve. Lookup is case-insensitive, so either form resolves.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_PLAYERS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(DisconnectDataManager.getKnownPlayerNames(), builder);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2 restricts the whole tree, including help, to operators and the
        // console. With no argument the root falls back to the help text.
        dispatcher.register(
            Commands.literal("evodeconnecter")
                .requires(source -> source.hasPermission(2))

                // /evodeconnecter help
                .then(Commands.literal("help")
                    .executes(ctx -> sendHelp(ctx.getSource())))

                // /evodeconnecter list
                .then(Commands.literal("list")
                    .executes(ctx -> sendList(ctx.getSource())))

                // /evodeconnecter <joueur>
                .then(Commands.argument("joueur", StringArgumentType.word())
                    .suggests(SUGGEST_PLAYERS)
                    .executes(ctx -> {
                        // word() stops at the first space, which fits names without spaces. The
                        // raw text is passed on and is lowercased only inside the manager.
                        String name = StringArgumentType.getString(ctx, "joueur");
                        return sendPlayerInfo(ctx.getSource(), name);
                    }))

                // /evodeconnecter (sans arguments)
                .executes(ctx -> sendHelp(ctx.getSource()))
        );
    }

    private static int sendHelp(CommandSourceStack source) {
        send(source, "\u00a7b\u00a7l\u2550\u2550\u2550 EvoDeconnecter - Aide \u2550\u2550\u2550");
        send(source, "\u00a7e/evodeconnecter <joueur> \u00a77\u2192 Voir la derni\u00e8re d\u00e9connexion");
        send(source, "\u00a7e/evodeconnecter list \u00a77\u2192 Lister tous les joueurs");
        send(source, "\u00a7e/evodeconnecter help \u00a77\u2192 Afficher cette aide");
        return 1;
    }

    private static int sendList(CommandSourceStack source) {
        Collection<DisconnectData> all = DisconnectDataManager.getAllData();
        if (all.isEmpty()) {
            send(source, "\u00a7cAucune d\u00e9connexion enregistr\u00e9e pour le moment.");
            return 0;
        }
        // Entry order follows the concurrent map's iteration, not the name or the time.
        send(source, "\u00a7b\u00a7l\u2550\u2550\u2550 Joueurs d\u00e9connect\u00e9s (" + all.size() + ") \u2550\u2550\u2550");
        for (DisconnectData d : all) {
            send(source, "\u00a76\u00bb \u00a7e" + d.getPlayerName()
                    + " \u00a77| " + d.getReadableDimension()
                    + " \u00a77| \u00a7fX:" + String.format("%.0f", d.getX())
                    + " Y:" + String.format("%.0f", d.getY())
                    + " Z:" + String.format("%.0f", d.getZ())
                    + " \u00a77| " + d.getFormattedTime());
        }
        return 1;
    }

    private static int sendPlayerInfo(CommandSourceStack source, String playerName) {
        DisconnectData d = DisconnectDataManager.getDisconnectData(playerName);
        if (d == null) {
            send(source, "\u00a7cAucune donn\u00e9e trouv\u00e9e pour \u00a7e" + playerName + "\u00a7c.");
            send(source, "\u00a77Assurez-vous que le joueur s'est d\u00e9j\u00e0 d\u00e9connect\u00e9.");
            return 0;
        }

        send(source, "\u00a7b\u00a7l\u2550\u2550\u2550 D\u00e9connexion : " + d.getPlayerName() + " \u2550\u2550\u2550");
        send(source, "\u00a77Dimension : \u00a7f" + d.getReadableDimension());
        send(source, String.format("\u00a77Position  : \u00a7fX: \u00a7e%.1f \u00a7fY: \u00a7e%.1f \u00a7fZ: \u00a7e%.1f",
                d.getX(), d.getY(), d.getZ()));
        send(source, "\u00a77Date/Heure: \u00a7f" + d.getFormattedTime());

        // Bouton de téléportation (envoi de la commande tp au joueur si c'est un joueur)
        MutableComponent tp = Component.literal("\u00a7a[\u27a4 T\u00e9l\u00e9porter ici]")
                .withStyle(style -> style
                        .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                                String.format(Locale.ROOT, "/execute in %s run tp @s %.1f %.1f %.1f",
                                        d.getDimension(), d.getX(), d.getY(), d.getZ())))
                        .withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                                Component.literal("\u00a77Cliquez pour vous t\u00e9l\u00e9porter"))));

        // The button is sent the same way send routes text, but as a prebuilt component, because
        // it carries click and hover events that a plain string cannot hold.
        if (source.getEntity() instanceof ServerPlayer player) {
            player.sendSystemMessage(tp);
        } else {
            source.sendSuccess(() -> tp, false);
        }
        return 1;
    }

    /** Envoie un message à la source peu importe le type */
    private static void send(CommandSourceStack source, String msg) {
        Component component = Component.literal(msg);
        if (source.getEntity() instanceof ServerPlayer player) {
            player.sendSystemMessage(component);
        } else {
            source.sendSuccess(() -> component, false);
        }
    }
}

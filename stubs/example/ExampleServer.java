// The example server: does the loader's and the game server's part for the mod; see the README.
package example;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fr.lanrivel.evodeconnecter.EvoDeconnecterMod;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.apache.logging.log4j.core.config.Configurator;

public class ExampleServer {

    public static void main(String[] args) throws Exception {
        Configurator.setRootLevel(org.apache.logging.log4j.Level.INFO);
        // FML constructs the mod with its own mod event bus; here a fresh, separate bus is passed
        // instead.
        new EvoDeconnecterMod(BusBuilder.builder().build());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        // In the game, RegisterCommandsEvent fires again on reload; here it is posted once, before
        // ServerStartedEvent.
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(Path.of(args.length > 0 ? args[0] : "."))));

        CommandSourceStack console = new CommandSourceStack(4, null, message -> System.out.println(show(message)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.split(" ");
            try {
                if (words[0].equals("logout")) {
                    Vec3 position = new Vec3(Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
                    Level level = new Level(new ResourceKey(new ResourceLocation(words[2])));
                    // The game posts this for a real leaving player; here one is built from the
                    // typed name, dimension and coordinates.
                    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(new ServerPlayer(words[1], level, position, null)));
                } else if (words[0].equals("tab")) {
                    String typed = line.substring(4).replaceFirst("^/", "");
                    System.out.println(dispatcher.getCompletionSuggestions(dispatcher.parse(typed, console)).join().getList());
                } else if (words[0].equals("as")) {
                    ServerPlayer player = new ServerPlayer(words[1], null, null,
                            message -> System.out.println("[to " + words[1] + "] " + show(message)));
                    CommandSourceStack source = new CommandSourceStack(Integer.parseInt(words[2]), player, player::sendSystemMessage);
                    dispatcher.execute(dispatcher.parse(line.substring(line.indexOf('/') + 1), source));
                } else if (line.startsWith("/")) {
                    dispatcher.execute(dispatcher.parse(line.substring(1), console));
                }
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    private static String show(Component message) {
        Style style = message.style();
        return message.getString()
                + (style.clickEvent() == null ? "" : "  [click: " + style.clickEvent().value() + "]")
                + (style.hoverEvent() == null ? "" : "  [hover: " + style.hoverEvent().value().getString() + "]");
    }
}

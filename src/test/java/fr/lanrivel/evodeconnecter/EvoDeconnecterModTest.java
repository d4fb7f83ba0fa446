/*
 * Drives the mod only through the game event bus and the shared command dispatcher. load() runs
 * once and fixes the zone and locale, captures the mod's log and registers the commands. After
 * that, each test posts a server start for its own temporary directory, posts logouts and runs
 * commands. The checks cover log lines, console and chat messages, command results and the saved
 * JSON file. The dispatcher and the captured log are static and live across all tests, while the
 * message lists and the directory are new for each test.
 */
package fr.lanrivel.evodeconnecter;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import fr.lanrivel.evodeconnecter.data.DisconnectDataManager;
import java.nio.file.*;
import java.util.*;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Loads the mod once as the example server does, under a French locale, then drives it in a new server directory per test. */
class EvoDeconnecterModTest {

    static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    static final List<String> log = new ArrayList<>();
    /**
     * The timestamp 1000000000000 ms is 09/09/2001 01:46:40 in UTC, the time the restart test
     * expects to see again.
     */
    static final String ALICE = "{'player':'Alice','dimension':'minecraft:the_end','x':1,'y':2,'z':3,'timestamp':1000000000000}";

    final List<Component> console = new ArrayList<>();
    final List<Component> chat = new ArrayList<>();
    /**
     * Permission level 4 with no entity, like the server console; every reply to it lands in
     * console.
     */
    final CommandSourceStack consoleSource = new CommandSourceStack(4, null, console::add);
    @TempDir Path dir;

    @BeforeAll
    static void load() {
        // UTC makes formatted times the same on every machine, and the French locale would turn
        // decimal points into commas wherever the mod formats with the default locale.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.FRANCE);
        // The cast to log4j core's Logger is what allows an appender to be attached, so this only
        // works while the mod's LOGGER is backed by log4j core.
        Logger logger = (Logger) EvoDeconnecterMod.LOGGER;
        logger.addAppender(new AbstractAppender("test", null, null, true, null) {
            { start(); }
            public void append(LogEvent event) {
                // Each entry is stored as level plus formatted message, such as "INFO
                // [EvoDeconnecter] Mod chargé avec succès !", which is the form the tests match
                // against.
                log.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
            }
        });
        logger.setLevel(org.apache.logging.log4j.Level.INFO);
        // The mod is built only once for the whole class, so its handlers are subscribed once and
        // every test reuses them.
        new EvoDeconnecterMod(BusBuilder.builder().build());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    void start(String json) throws Exception {
        // A null json leaves the directory untouched, so a second start in the same test reloads
        // whatever the mod saved there.
        if (json != null) Files.writeString(dir.resolve("evodeconnecter_data.json"), json);
        // Each call is a fresh server start on this test's directory; calling it twice in one test
        // acts as a restart.
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(new MinecraftServer(dir)));
    }

    void logout(String name, String dimension) {
        Level level = new Level(new ResourceKey(new ResourceLocation(dimension)));
        // Only the name and the dimension vary; the position is always 12.6, 64, -3.25, which
        // fixes the coordinates the tests expect.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(new ServerPlayer(name, level, new Vec3(12.6, 64, -3.25), null)));
    }

    CommandSourceStack player(int level) {
        // Carol's chat goes to chat while the source's own output goes to console, so a test can
        // tell which one a reply used.
        return new CommandSourceStack(level, new ServerPlayer("Carol", null, null, chat::add), console::add);
    }

    int run(CommandSourceStack source, String command) throws CommandSyntaxException {
        // The return value is the command's result; an unknown, refused or incomplete command
        // throws CommandSyntaxException instead.
        return dispatcher.execute(dispatcher.parse(command, source));
    }

    String line(List<Component> messages, int index) {
        // getString drops the style, so click and hover events have to be checked through style().
        return messages.get(index).getString();
    }

    @Test
    void loadsThenStartsAndKeepsStoredTimestampsAcrossRestart() throws Exception {
        // The constructor's lines are still in the shared log because only this test clears it.
        assertTrue(log.containsAll(List.of("INFO [EvoDeconnecter] Chargement du mod... (auteur: modauteur)",
                "INFO [EvoDeconnecter] Mod chargé avec succès !")));
        log.clear();
        start("[" + ALICE + "]");
        assertTrue(log.contains("INFO [EvoDeconnecter] DataManager initialisé. 1 entrées chargées."));
        logout("Bob", "minecraft:overworld");
        // No file is written here, so Alice has to come from the file the mod saved after Bob's
        // logout, still carrying her stored timestamp rather than the reload time.
        start(null);
        assertEquals(1, run(consoleSource, "evodeconnecter alice"));
        // The lowercase lookup found "Alice"; index 3 is the fourth line of the reply, and
        // 1000000000000 ms in UTC reads 09/09/2001 01:46:40.
        assertEquals("§7Date/Heure: §f09/09/2001 01:46:40", line(console, 3));
    }

    @Test
    void malformedFileIsLoggedAndKeepsTheRecordsReadBeforeTheFault() throws Exception {
        // The second entry has no dimension or coordinates, so loading fails on it after Alice has
        // been read.
        start("[" + ALICE + ",{'player':'Bob'}]");
        assertTrue(log.stream().anyMatch(line -> line.startsWith("ERROR [EvoDeconnecter] Erreur lors du chargement")));
        // Known names are kept in lower case, as "alice" shows.
        assertEquals(Set.of("alice"), DisconnectDataManager.getKnownPlayerNames());
    }

    @Test
    void logoutIsSavedAndALaterOneOfTheSameNameInAnyCaseReplacesIt() throws Exception {
        start(null);
        logout("Alice", "minecraft:the_nether");
        // The same name in another case replaces the earlier entry, so the file holds one record,
        // and it carries the later dimension.
        logout("ALICE", "minecraft:overworld");
        JsonArray saved = JsonParser.parseString(Files.readString(dir.resolve("evodeconnecter_data.json"))).getAsJsonArray();
        assertEquals(1, saved.size());
        assertEquals("minecraft:overworld", saved.get(0).getAsJsonObject().get("dimension").getAsString());
        // The log keeps the name as given at logout ("ALICE"), not the lower-case key.
        assertTrue(log.stream().anyMatch(line -> line.startsWith("INFO [EvoDeconnecter] ALICE s'est déconnecté en minecraft:overworld")));
    }

    @Test
    void helpShowsFourLinesWithOrWithoutTheWord() throws Exception {
        start(null);
        assertEquals(1, run(consoleSource, "evodeconnecter"));
        assertEquals(1, run(consoleSource, "evodeconnecter help"));
        // Each call prints the same four lines, eight in all, so index 7 is the last line of the
        // second help.
        assertEquals(8, console.size());
        assertEquals("§e/evodeconnecter help §7→ Afficher cette aide", line(console, 7));
    }

    @Test
    void listShowsEachRecordOrTheRedMessageWithResultZero() throws Exception {
        start(null);
        // The empty reply is a single line, which is why the header of the second call is at index
        // 1.
        assertEquals(0, run(consoleSource, "evodeconnecter list"));
        assertEquals("§cAucune déconnexion enregistrée pour le moment.", line(console, 0));
        logout("Alice", "minecraft:the_nether");
        assertEquals(1, run(consoleSource, "evodeconnecter list"));
        assertEquals("§b§l═══ Joueurs déconnectés (1) ═══", line(console, 1));
        // The position 12.6, 64, -3.25 shows as X:13 Y:64 Z:-3, so the list rounds to whole
        // numbers: 12.6 goes up to 13 and -3.25 goes to -3.
        assertTrue(line(console, 2).startsWith("§6» §eAlice §7| Nether §7| §fX:13 Y:64 Z:-3 §7| "));
    }

    @Test
    void playerInfoGoesToThePlayerWithADotDecimalButtonAndAnUnknownNameGivesZero() throws Exception {
        start(null);
        logout("Alice", "minecraft:the_nether");
        // Level 2 is enough to pass the requirement, and the mixed-case name still matches.
        assertEquals(1, run(player(2), "evodeconnecter aLiCe"));
        Component button = chat.get(4);
        // The button keeps a dot under the French locale and shows one decimal, so -3.25 becomes
        // -3.3 and 64 becomes 64.0; it runs tp in the stored dimension.
        assertEquals("/execute in minecraft:the_nether run tp @s 12.6 64.0 -3.3", button.style().clickEvent().value());
        assertEquals("§7Cliquez pour vous téléporter", button.style().hoverEvent().value().getString());
        // An empty console shows the reply went to the player's chat, not to the source output.
        assertTrue(console.isEmpty());
        assertEquals(0, run(consoleSource, "evodeconnecter nobody"));
        assertEquals("§7Assurez-vous que le joueur s'est déjà déconnecté.", line(console, 1));
    }

    @Test
    void completionSuggestsTheStoredNamesStartingWithThePartial() throws Exception {
        start(null);
        logout("Alice", "minecraft:the_nether");
        logout("Bob", "minecraft:the_nether");
        List<String> names = dispatcher.getCompletionSuggestions(dispatcher.parse("evodeconnecter al", consoleSource)).join().getList();
        assertEquals(List.of("alice"), names);
    }

    @Test
    void aSourceBelowLevelTwoFindsNoSuchCommand() throws Exception {
        start(null);
        // At level 1 the requirement hides the whole command, so parsing stops at the root and
        // execute throws.
        assertThrows(CommandSyntaxException.class, () -> run(player(1), "evodeconnecter list"));
    }
}

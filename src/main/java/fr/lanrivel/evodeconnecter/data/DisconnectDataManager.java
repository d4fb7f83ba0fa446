/*
 * Keeps the latest disconnect record per player in a concurrent map keyed by lowercased name, and
 * mirrors it to a pretty-printed JSON array in the server directory. init must run first: it sets
 * the file path and reloads the map from disk, and until then recordDisconnect only updates
 * memory. Every recorded disconnect rewrites the whole file from the map, and the command side
 * reads the map through the getters.
 */
package fr.lanrivel.evodeconnecter.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fr.lanrivel.evodeconnecter.EvoDeconnecterMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;

/**
 * Gère le stockage et la lecture des données de déconnexion.
 * Stocke un fichier JSON dans le dossier du serveur.
 */
public class DisconnectDataManager {

    private static final String FILE_NAME = "evodeconnecter_data.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Map nom_joueur (lowercase) -> DisconnectData */
    private static final Map<String, DisconnectData> data = new ConcurrentHashMap<>();
    /**
     * Stays null until init runs, and after a failed load. Then save writes nothing and records
     * exist only in memory.
     */
    private static Path dataFile;

    public static void init(MinecraftServer server) {
        // The file sits in the server's root directory. Calling init again discards the in-memory
        // entries and reloads them from this file.
        dataFile = server.getServerDirectory().resolve(FILE_NAME);
        load();
        EvoDeconnecterMod.LOGGER.info("[EvoDeconnecter] DataManager initialisé. {} entrées chargées.", data.size());
    }

    /** Enregistre les données de déconnexion d'un joueur */
    public static void recordDisconnect(DisconnectData disconnectData) {
        // Lowercasing makes Steve and steve share one slot, so each player keeps only the latest
        // disconnect, which replaces the earlier one.
        data.put(disconnectData.getPlayerName().toLowerCase(), disconnectData);
        save();
        EvoDeconnecterMod.LOGGER.info("[EvoDeconnecter] Déconnexion enregistrée : {}", disconnectData);
    }

    /** Récupère les données de déconnexion d'un joueur (nom insensible à la casse) */
    public static DisconnectData getDisconnectData(String playerName) {
        return data.get(playerName.toLowerCase());
    }

    /** Retourne toutes les données */
    public static Collection<DisconnectData> getAllData() {
        // Read-only view backed by the live map, so later disconnects show up in it.
        return Collections.unmodifiableCollection(data.values());
    }

    /** Retourne la liste des noms ayant une déconnexion enregistrée */
    public static Set<String> getKnownPlayerNames() {
        return data.keySet();
    }

    // ─── Persistance ───────────────────────────────────────────────────────────

    private static void save() {
        if (dataFile == null) return;
        try {
            JsonArray array = new JsonArray();
            for (DisconnectData d : data.values()) {
                JsonObject obj = new JsonObject();
                obj.addProperty("player", d.getPlayerName());
                obj.addProperty("dimension", d.getDimension());
                obj.addProperty("x", d.getX());
                obj.addProperty("y", d.getY());
                obj.addProperty("z", d.getZ());
                obj.addProperty("timestamp", d.getTimestamp());
                array.add(obj);
            }
            // CREATE with TRUNCATE_EXISTING replaces the previous content entirely, so after a
            // successful write the file holds exactly the map's entries.
            Files.writeString(dataFile, GSON.toJson(array),
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            // A failed write is only logged. The record stays in memory and is written again with
            // the next successful save.
            EvoDeconnecterMod.LOGGER.error("[EvoDeconnecter] Erreur lors de la sauvegarde : {}", e.getMessage());
        }
    }

    private static void load() {
        // The map is cleared first so a reload replaces earlier entries rather than merging with
        // them. A missing file then simply means an empty start.
        data.clear();
        if (dataFile == null || !Files.exists(dataFile)) return;
        try {
            String json = Files.readString(dataFile);
            // A root that is not an array, or an element missing a field, throws here or below and
            // lands in the catch. Entries put before that element stay loaded.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement el : array) {
                JsonObject obj = el.getAsJsonObject();
                String playerName = obj.get("player").getAsString();
                String dimension  = obj.get("dimension").getAsString();
                double x = obj.get("x").getAsDouble();
                double y = obj.get("y").getAsDouble();
                double z = obj.get("z").getAsDouble();
                long timestamp = obj.get("timestamp").getAsLong();
                // Construction manuelle pour conserver le timestamp existant
                DisconnectData d = new DisconnectData(playerName, dimension, x, y, z) {
                    @Override
                    public long getTimestamp() { return timestamp; }
                };
                // If the file holds the same name twice, in any letter case, the later element
                // wins.
                data.put(playerName.toLowerCase(), d);
            }
        } catch (Exception e) {
            EvoDeconnecterMod.LOGGER.error("[EvoDeconnecter] Erreur lors du chargement : {}", e.getMessage());
            // Dropping the path stops later saves from overwriting a file that could not be read.
            dataFile = null;
        }
    }
}

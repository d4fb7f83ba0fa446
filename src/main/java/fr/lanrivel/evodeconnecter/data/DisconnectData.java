/*
 * Holds one player's last logout (name, dimension id and coordinates) stamped with the
 * construction time in milliseconds, and renders it for display: a short name for the three
 * vanilla dimension ids, a date in the server's default time zone, and a one-line summary.
 */
package fr.lanrivel.evodeconnecter.data;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Dernière déconnexion d'un joueur : nom, dimension, position et heure.
 */
public class DisconnectData {

    /**
     * DateTimeFormatter is immutable and thread-safe, so one shared instance serves every record.
     */
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    private final String playerName;
    private final String dimension;
    private final double x;
    private final double y;
    private final double z;
    private final long timestamp;

    public DisconnectData(String playerName, String dimension, double x, double y, double z) {
        this.playerName = playerName;
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        // The field is final and set to the wall-clock time at construction, so a stored time can
        // only come back through getTimestamp(), which is why getFormattedTime reads the getter
        // and not the field.
        this.timestamp = System.currentTimeMillis();
    }

    public String getPlayerName() { return playerName; }
    public String getDimension() { return dimension; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    /** Millisecondes ; le chargement la redéfinit pour garder l'heure stockée. */
    public long getTimestamp() { return timestamp; }

    public String getReadableDimension() {
        // Any other id, such as a modded dimension, is returned exactly as stored.
        return switch (dimension) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            default -> dimension;
        };
    }

    /** Dans le fuseau du serveur. */
    public String getFormattedTime() {
        // Example: a timestamp of 1000000000000 ms with a UTC default zone gives 09/09/2001
        // 01:46:40.
        return FORMAT.format(Instant.ofEpochMilli(getTimestamp()).atZone(ZoneId.systemDefault()));
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps a dot as the decimal separator even under a French default locale, so
        // 12.6 prints as X=12.6 and not X=12,6; the summary uses the raw dimension id, not the
        // readable name.
        return String.format(Locale.ROOT, "%s en %s à X=%.1f Y=%.1f Z=%.1f le %s",
                playerName, dimension, x, y, z, getFormattedTime());
    }
}

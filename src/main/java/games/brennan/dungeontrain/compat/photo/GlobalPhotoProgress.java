package games.brennan.dungeontrain.compat.photo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Cross-world photo progress per player: one JSON file per player under the game directory
 * ({@code dungeontrain/photos/<uuid>.json}), not in a world, so it carries over between worlds.
 */
public final class GlobalPhotoProgress {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();

    private GlobalPhotoProgress() {}

    /**
     * A player's photo tally: photos taken by subject id, the biome ids photographed, and whether
     * those biomes have had their one-time Terra Omnia ride credit.
     */
    public record Tally(Map<String, Integer> counts, Set<String> biomes, boolean rideCredited) {}

    /** {@code player}'s stored tally; empty when nothing is stored or the file is unreadable (logged). */
    public static synchronized Tally read(UUID player) {
        Path file = file(player);
        Tally stored = null;
        if (Files.isRegularFile(file)) {
            try {
                stored = GSON.fromJson(Files.readString(file), Tally.class);
            } catch (IOException | JsonParseException e) {
                LOGGER.warn("[DungeonTrain] Could not read {}: {}", file, e.toString());
            }
        }
        if (stored == null) return new Tally(Map.of(), Set.of(), false);
        return new Tally(stored.counts() == null ? Map.of() : stored.counts(),
            stored.biomes() == null ? Set.of() : stored.biomes(), stored.rideCredited());
    }

    /** Adds {@code tally} into {@code player}'s stored one: counts summed, biomes joined, the ride bit kept once set. */
    public static synchronized void merge(UUID player, Tally tally) {
        Tally stored = read(player);
        Map<String, Integer> counts = new LinkedHashMap<>(stored.counts());
        tally.counts().forEach((subject, n) -> counts.merge(subject, n, Integer::sum));
        Set<String> biomes = new LinkedHashSet<>(stored.biomes());
        biomes.addAll(tally.biomes());
        Path file = file(player);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(new Tally(counts, biomes, stored.rideCredited() || tally.rideCredited())));
        } catch (IOException e) {
            LOGGER.error("[DungeonTrain] Could not write {}: {}", file, e.toString());
        }
    }

    private static Path file(UUID player) {
        return FMLPaths.GAMEDIR.get().resolve(DungeonTrain.MOD_ID).resolve("photos").resolve(player + ".json");
    }
}

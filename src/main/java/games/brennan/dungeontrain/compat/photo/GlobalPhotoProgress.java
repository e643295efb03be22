package games.brennan.dungeontrain.compat.photo;

import games.brennan.dungeontrain.advancement.GlobalAchievementStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Cross-world photo progress per player, beside the achievement store: {@code dungeontrain/photos/<uuid>.json}. */
public final class GlobalPhotoProgress {

    private GlobalPhotoProgress() {}

    /** Photos taken by subject id, the biome ids photographed, and whether those had their one-time ride credit. */
    public record Tally(Map<String, Integer> counts, Set<String> biomes, boolean rideCredited) {}

    /** {@code player}'s stored tally; empty when nothing is stored. */
    public static synchronized Tally read(UUID player) {
        // The default holds immutable empties; merge copies into a HashMap and HashSet before
        // changing anything, so the default itself is never modified.
        return GlobalAchievementStore.readJson("photos", player, Tally.class, new Tally(Map.of(), Set.of(), false));
    }

    /** Adds {@code tally} into the stored one: counts summed, biomes joined, the ride bit kept once set. */
    public static synchronized void merge(UUID player, Tally tally) {
        // Both methods lock the class, so two merges for one player cannot interleave and lose a
        // count between this read and the write.
        Tally stored = read(player);
        Map<String, Integer> counts = new HashMap<>(stored.counts());
        // Counts add per subject: stored {a=2} merged with {a=3, b=1} gives {a=5, b=1}.
        tally.counts().forEach((subject, n) -> counts.merge(subject, n, Integer::sum));
        Set<String> biomes = new HashSet<>(stored.biomes());
        biomes.addAll(tally.biomes());
        // An OR, so the ride credit, once recorded, is never cleared by a later merge.
        GlobalAchievementStore.writeJson("photos", player,
            new Tally(counts, biomes, stored.rideCredited() || tally.rideCredited()));
    }
}

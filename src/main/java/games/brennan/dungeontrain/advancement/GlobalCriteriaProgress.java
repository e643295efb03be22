package games.brennan.dungeontrain.advancement;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/**
 * Cross-world record of the held criteria of advancements a player has started but not finished,
 * by partition, beside the {@link GlobalAchievementStore}: {@code dungeontrain/criteria/<uuid>.json}
 * under the game directory, mapping partition → advancement id → held criterion names. An
 * advancement whose last criterion is removed loses its entry.
 */
public final class GlobalCriteriaProgress {

    private static final Type FILE_TYPE =
        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {}.getType();

    private GlobalCriteriaProgress() {}

    /** Adds {@code criteria} to {@code advancement}'s entry; returns how many were new. */
    public static synchronized int addAll(UUID player, String partition, ResourceLocation advancement,
                                          Collection<String> criteria) {
        Map<String, Map<String, List<String>>> all = load(player);
        Map<String, List<String>> bucket = all.computeIfAbsent(partition, k -> new LinkedHashMap<>());
        List<String> held = bucket.getOrDefault(advancement.toString(), new ArrayList<>());
        int added = 0;
        for (String criterion : criteria) {
            if (!held.contains(criterion)) {
                held.add(criterion);
                added++;
            }
        }
        if (added > 0) {
            bucket.put(advancement.toString(), held);
            save(player, all);
        }
        return added;
    }

    /** Drops {@code advancement}'s whole entry from {@code partition}. */
    public static synchronized void removeAdvancement(UUID player, String partition, ResourceLocation advancement) {
        Map<String, Map<String, List<String>>> all = load(player);
        Map<String, List<String>> bucket = all.get(partition);
        if (bucket != null && bucket.remove(advancement.toString()) != null) save(player, all);
    }

    /** Removes one criterion from {@code advancement}'s entry, dropping the entry once it is empty. */
    public static synchronized void removeCriterion(UUID player, String partition, ResourceLocation advancement,
                                                    String criterion) {
        Map<String, Map<String, List<String>>> all = load(player);
        Map<String, List<String>> bucket = all.get(partition);
        List<String> held = bucket == null ? null : bucket.get(advancement.toString());
        if (held == null || !held.remove(criterion)) return;
        if (held.isEmpty()) bucket.remove(advancement.toString());
        save(player, all);
    }

    /** {@code partition}'s entries: advancement id → held criteria, a fresh copy; unparseable ids skipped. */
    public static synchronized Map<ResourceLocation, Set<String>> read(UUID player, String partition) {
        Map<ResourceLocation, Set<String>> out = new LinkedHashMap<>();
        load(player).getOrDefault(partition, Map.of()).forEach((raw, held) -> {
            ResourceLocation id = ResourceLocation.tryParse(raw);
            if (id != null) out.put(id, new LinkedHashSet<>(held));
        });
        return out;
    }

    private static Map<String, Map<String, List<String>>> load(UUID player) {
        Map<String, Map<String, List<String>>> all =
            GlobalAchievementStore.readFile(GlobalAchievementStore.file("criteria", player), FILE_TYPE);
        return all == null ? new LinkedHashMap<>() : all;
    }

    private static void save(UUID player, Map<String, Map<String, List<String>>> all) {
        GlobalAchievementStore.writeFile(GlobalAchievementStore.file("criteria", player), all);
    }
}

/*
 * Keeps, in each player's file, a map from partition to advancement id to the criteria held. Each
 * call reads the whole file, changes its in-memory copy and writes it back through
 * GlobalAchievementStore only when something changed. All the public methods are synchronized on
 * this class, so their read and write steps don't interleave with one another.
 */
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
 * Cross-world record of the held criteria of unfinished advancements, by partition:
 * {@code dungeontrain/criteria/<uuid>.json}. An entry left with no criterion is dropped.
 */
public final class GlobalCriteriaProgress {

    /**
     * Gson builds the nested LinkedHashMaps named here, so partitions, entries and criteria keep
     * their file order.
     */
    private static final Type FILE_TYPE =
        new TypeToken<LinkedHashMap<String, LinkedHashMap<String, List<String>>>>() {}.getType();

    private GlobalCriteriaProgress() {}

    /** Adds {@code criteria} to {@code advancement}'s entry; returns how many were new. */
    public static synchronized int addAll(UUID player, String partition, ResourceLocation advancement,
                                          Collection<String> criteria) {
        Map<String, Map<String, List<String>>> all = load(player);
        // A new empty entry made here reaches the file only if at least one criterion is then
        // added.
        List<String> held = bucket(all, partition).computeIfAbsent(advancement.toString(), k -> new ArrayList<>());
        int before = held.size();
        // contains is checked against the growing list, so repeats are added once. With held [a]
        // and criteria [a, b, b], only b is added and the result is 1.
        criteria.stream().filter(c -> !held.contains(c)).forEach(held::add);
        if (held.size() > before) GlobalAchievementStore.writeJson("criteria", player, all);
        return held.size() - before;
    }

    /** Drops {@code advancement}'s entry. */
    public static synchronized void removeAdvancement(UUID player, String partition, ResourceLocation advancement) {
        Map<String, Map<String, List<String>>> all = load(player);
        if (bucket(all, partition).remove(advancement.toString()) != null) {
            GlobalAchievementStore.writeJson("criteria", player, all);
        }
    }

    /** Removes one criterion from {@code advancement}'s entry. */
    public static synchronized void removeCriterion(UUID player, String partition, ResourceLocation advancement,
                                                    String criterion) {
        Map<String, Map<String, List<String>>> all = load(player);
        // A missing entry yields a fresh empty list, so remove returns false and nothing is
        // written.
        List<String> held = bucket(all, partition).getOrDefault(advancement.toString(), new ArrayList<>());
        if (!held.remove(criterion)) return;
        // An entry emptied by this removal is dropped before writing.
        if (held.isEmpty()) bucket(all, partition).remove(advancement.toString());
        GlobalAchievementStore.writeJson("criteria", player, all);
    }

    /** The partition's entries (advancement id → held criteria), a fresh copy; unparseable ids skipped. */
    public static synchronized Map<ResourceLocation, Set<String>> read(UUID player, String partition) {
        Map<ResourceLocation, Set<String>> out = new LinkedHashMap<>();
        bucket(load(player), partition).forEach((raw, held) -> {
            ResourceLocation id = ResourceLocation.tryParse(raw);
            // Each entry's criteria are copied into a new set, so the caller can't change the
            // loaded lists.
            if (id != null) out.put(id, new LinkedHashSet<>(held));
        });
        return out;
    }

    private static Map<String, Map<String, List<String>>> load(UUID player) {
        return GlobalAchievementStore.readJson("criteria", player, FILE_TYPE, new LinkedHashMap<>());
    }

    /**
     * Creates the partition in the loaded copy when absent, so callers can add to it. It is saved
     * only if the caller then writes.
     */
    private static Map<String, List<String>> bucket(Map<String, Map<String, List<String>>> all, String partition) {
        return all.computeIfAbsent(partition, k -> new LinkedHashMap<>());
    }
}

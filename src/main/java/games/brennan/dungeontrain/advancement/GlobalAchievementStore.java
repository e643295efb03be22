package games.brennan.dungeontrain.advancement;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.DungeonTrain;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Cross-world record of the advancements each player earned, by partition (a profile key or
 * {@code "shared"}): {@code dungeontrain/advancements/<uuid>.json} under the game directory, not
 * in a world, so a profile follows its player into every world.
 */
public final class GlobalAchievementStore {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new Gson();
    /**
     * A LinkedHashMap keeps partitions in file order when the file is rewritten.
     */
    private static final Type FILE_TYPE = new TypeToken<LinkedHashMap<String, List<String>>>() {}.getType();

    private GlobalAchievementStore() {}

    /** True for advancements outside the mod's namespace: they don't depend on the train's difficulty. */
    public static boolean isShared(ResourceLocation id) {
        return !DungeonTrain.MOD_ID.equals(id.getNamespace());
    }

    /** Adds {@code id} to the partition; true if it was new there. */
    public static boolean append(UUID player, String partition, ResourceLocation id) {
        return appendAll(player, partition, List.of(id)) > 0;
    }

    /** Adds {@code ids} to the partition; returns how many were new there. */
    public static synchronized int appendAll(UUID player, String partition, Collection<ResourceLocation> ids) {
        // The default is mutable because computeIfAbsent below writes into it. Read, change and
        // write all happen under the class lock.
        Map<String, List<String>> all = readJson("advancements", player, FILE_TYPE, new LinkedHashMap<>());
        List<String> bucket = all.computeIfAbsent(partition, k -> new ArrayList<>());
        int before = bucket.size();
        // The filter runs element by element as the bucket grows, so a duplicate within ids is
        // added only once.
        ids.stream().map(ResourceLocation::toString).filter(id -> !bucket.contains(id)).forEach(bucket::add);
        // The file is rewritten only when something was added.
        if (bucket.size() > before) writeJson("advancements", player, all);
        return bucket.size() - before;
    }

    /** The partition's ids, a fresh copy; unparseable entries are skipped. */
    public static synchronized Set<ResourceLocation> read(UUID player, String partition) {
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        // An immutable empty map is enough here because read only looks up.
        for (String raw : readJson("advancements", player, FILE_TYPE, Map.<String, List<String>>of())
                .getOrDefault(partition, List.of())) {
            ResourceLocation id = ResourceLocation.tryParse(raw);
            if (id != null) ids.add(id);
        }
        return ids;
    }

    /** Removes {@code id} from the partition; true if it was there. */
    public static synchronized boolean remove(UUID player, String partition, ResourceLocation id) {
        // An immutable empty map is enough: when the file is missing, the remove fails and the
        // method returns before any write.
        Map<String, List<String>> all = readJson("advancements", player, FILE_TYPE, Map.of());
        if (!all.getOrDefault(partition, new ArrayList<>()).remove(id.toString())) return false;
        writeJson("advancements", player, all);
        return true;
    }

    /** {@code player}'s file in the mod's {@code folder}; {@code empty} if missing or unreadable. */
    public static <T> T readJson(String folder, UUID player, Type type, T empty) {
        Path file = file(folder, player);
        try {
            // Gson gives null for an empty file, so that case also yields the empty value.
            T value = Files.isRegularFile(file) ? GSON.fromJson(Files.readString(file), type) : null;
            return value == null ? empty : value;
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("[DungeonTrain] Could not read {}: {}", file, e.toString());
            return empty;
        }
    }

    /** Writes {@code player}'s file in {@code folder}; a failure is logged, so play goes on. */
    public static void writeJson(String folder, UUID player, Object value) {
        Path file = file(folder, player);
        try {
            Files.createDirectories(file.getParent());
            // Each write replaces the whole file with the current map.
            Files.writeString(file, GSON.toJson(value));
        } catch (IOException e) {
            LOGGER.error("[DungeonTrain] Could not write {}: {}", file, e.toString());
        }
    }

    private static Path file(String folder, UUID player) {
        // For example <game dir>/dungeontrain/advancements/<uuid>.json.
        return FMLPaths.GAMEDIR.get().resolve(DungeonTrain.MOD_ID).resolve(folder).resolve(player + ".json");
    }
}

package games.brennan.dungeontrain.advancement;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
 * Cross-world record of the advancements each player has earned, by partition (a difficulty
 * profile key or {@code "shared"}). One JSON file per player under the game directory, not in a
 * world, so a profile follows its player into every world: {@code dungeontrain/advancements/<uuid>.json},
 * mapping each partition to its advancement ids in the order they were first stored.
 */
public final class GlobalAchievementStore {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Type FILE_TYPE = new TypeToken<LinkedHashMap<String, List<String>>>() {}.getType();

    private GlobalAchievementStore() {}

    /**
     * True if {@code id} belongs in the {@code "shared"} partition. Advancements outside the mod's
     * namespace are shared: vanilla's and other mods' trees don't change with the train's
     * difficulty, so they follow the player into every profile.
     */
    public static boolean isShared(ResourceLocation id) {
        return !DungeonTrain.MOD_ID.equals(id.getNamespace());
    }

    /** Adds {@code id} to {@code player}'s {@code partition}; true if it was not there yet. */
    public static boolean append(UUID player, String partition, ResourceLocation id) {
        return appendAll(player, partition, List.of(id)) > 0;
    }

    /** Adds each of {@code ids} to {@code player}'s {@code partition}; returns how many were new. */
    public static synchronized int appendAll(UUID player, String partition, Collection<ResourceLocation> ids) {
        Map<String, List<String>> all = load(player);
        List<String> bucket = all.computeIfAbsent(partition, k -> new ArrayList<>());
        int added = 0;
        for (ResourceLocation id : ids) {
            if (!bucket.contains(id.toString())) {
                bucket.add(id.toString());
                added++;
            }
        }
        if (added > 0) save(player, all);
        return added;
    }

    /** The ids stored in {@code player}'s {@code partition}, a fresh copy; unparseable entries are skipped. */
    public static synchronized Set<ResourceLocation> read(UUID player, String partition) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (String raw : load(player).getOrDefault(partition, List.of())) {
            ResourceLocation id = ResourceLocation.tryParse(raw);
            if (id != null) out.add(id);
        }
        return out;
    }

    /** Removes {@code id} from {@code player}'s {@code partition}; true if it was there. */
    public static synchronized boolean remove(UUID player, String partition, ResourceLocation id) {
        Map<String, List<String>> all = load(player);
        List<String> bucket = all.get(partition);
        if (bucket == null || !bucket.remove(id.toString())) return false;
        save(player, all);
        return true;
    }

    private static Map<String, List<String>> load(UUID player) {
        Map<String, List<String>> all = readFile(file("advancements", player), FILE_TYPE);
        return all == null ? new LinkedHashMap<>() : all;
    }

    private static void save(UUID player, Map<String, List<String>> all) {
        writeFile(file("advancements", player), all);
    }

    /** {@code player}'s file in {@code folder} of the mod's directory under the game directory. */
    static Path file(String folder, UUID player) {
        return FMLPaths.GAMEDIR.get().resolve(DungeonTrain.MOD_ID).resolve(folder).resolve(player + ".json");
    }

    /** The JSON in {@code file}, or null when it is missing or unreadable (logged). */
    static <T> T readFile(Path file, Type type) {
        if (!Files.isRegularFile(file)) return null;
        try {
            return GSON.fromJson(Files.readString(file), type);
        } catch (IOException | JsonParseException e) {
            LOGGER.warn("[DungeonTrain] Could not read {}: {}", file, e.toString());
            return null;
        }
    }

    /** Writes {@code value} as JSON to {@code file}; a failure is logged, not thrown, so play goes on. */
    static void writeFile(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(value));
        } catch (IOException e) {
            LOGGER.error("[DungeonTrain] Could not write {}: {}", file, e.toString());
        }
    }
}

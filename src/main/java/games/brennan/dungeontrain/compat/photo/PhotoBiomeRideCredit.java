package games.brennan.dungeontrain.compat.photo;

import com.mojang.logging.LogUtils;

import games.brennan.dungeontrain.advancement.TerraOmnia;
import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.event.AchievementEvents;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

import org.slf4j.Logger;

/**
 * One-time ride replay for Terra Omnia, sourced from photographed biomes.
 *
 * <p>The per-world replay is guarded by the {@value #WORLD_CREDITED_KEY} flag in the
 * player's persistent data, which is stamped after crediting.
 *
 * <p>The cross-world replay is guarded by the global store's {@code rideCredited} bit
 * and is withheld while the run is flagged as cheated.
 */
final class PhotoBiomeRideCredit {

    private static final Logger LOGGER = LogUtils.getLogger();

    static final String WORLD_CREDITED_KEY = "dungeontrain_photo_biomes_ride_credited";

    private PhotoBiomeRideCredit() {}

    /** Replays this world's and the cross-world photographed biomes into Terra Omnia, each at most once. */
    static void apply(ServerPlayer player, Set<String> worldBiomes) {
        // Both sources merge into one ordered set, so a biome photographed in this world and
        // globally is credited only once.
        Set<String> photographed = new LinkedHashSet<>();
        // A missing key reads as false, so a player with no stamp yet is credited once for this
        // world.
        boolean creditWorld = !player.getPersistentData().getBoolean(WORLD_CREDITED_KEY);
        if (creditWorld) photographed.addAll(worldBiomes);
        // The global replay needs both gates: no cheat flag on the run and the one-shot bit unset.
        boolean creditGlobal = !RunIntegrity.isCheated(player)
            && !GlobalPhotoProgress.read(player.getUUID()).rideCredited();
        if (creditGlobal) photographed.addAll(GlobalPhotoProgress.read(player.getUUID()).biomes());
        // With both gates closed the call stops here, before any registry lookup or logging.
        if (!creditWorld && !creditGlobal) return;
        Registry<Biome> registry = player.registryAccess().registryOrThrow(Registries.BIOME);
        Set<ResourceLocation> credit = toCredit(photographed,
                TerraOmnia.ordered(registry).keySet());
        AchievementEvents.recordLifetimeBiomes(player, credit);
        // The world flag and the global bit are stamped only after the biomes are recorded, so a
        // throw from the recording call leaves both gates open and the replay runs again next
        // time.
        if (creditWorld) player.getPersistentData().putBoolean(WORLD_CREDITED_KEY, true);
        if (creditGlobal) {
            // The merged tally carries no biomes or counts, only the ride bit set to true.
            GlobalPhotoProgress.merge(player.getUUID(),
                    new GlobalPhotoProgress.Tally(Map.of(), Set.of(), true));
        }
        LOGGER.info("[DungeonTrain] Photographed biomes credited to Terra Omnia for {}: "
            + "{} biomes (world: {}, cross-world: {})",
            player.getName().getString(), credit.size(), creditWorld, creditGlobal);
    }

    /**
     * Pure intersection of photographed biome ids with the Terra Omnia biome set:
     * unparseable ids and biomes outside that set are dropped.
     */
    static Set<ResourceLocation> toCredit(Collection<String> biomes,
                                          Collection<ResourceLocation> terraOmnia) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        for (String biome : biomes) {
            ResourceLocation id = ResourceLocation.tryParse(biome);
            // tryParse returns null for a malformed id, so such an id is dropped instead of
            // failing the whole replay.
            if (id != null && terraOmnia.contains(id)) out.add(id);
        }
        // The result is immutable and keeps no null entries, since unparseable ids are skipped.
        return Set.copyOf(out);
    }
}

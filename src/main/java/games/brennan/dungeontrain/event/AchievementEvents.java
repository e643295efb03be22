/*
 * Forwards player and advancement events to AdvancementProfiles. Login aligns the player's tree,
 * logout reconciles revokes, each earn and each criterion grant or revoke is recorded, and a
 * difficulty change swaps every online player's tree to the new difficulty's profile. The handlers
 * act only when the entity is a ServerPlayer, so client-side copies of these events are ignored.
 * It also offers a helper that awards biome criteria of the Terra Omnia advancement.
 */
package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.advancement.AdvancementProfiles;
import games.brennan.dungeontrain.advancement.TerraOmnia;

import java.util.Collection;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.DifficultyChangeEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementEarnEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementProgressEvent;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent.AdvancementProgressEvent.ProgressType;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Keeps the {@linkplain AdvancementProfiles advancement profiles} in step with the game. */
@EventBusSubscriber(modid = DungeonTrain.MOD_ID)
public final class AchievementEvents {

    private AchievementEvents() {}

    /**
     * Runs at normal priority, so it comes before PhotoCreditEvents' low-priority login handler,
     * which needs the tree already aligned.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AdvancementProfiles.alignOnLogin(player);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AdvancementProfiles.reconcileRevokes(player);
    }

    @SubscribeEvent
    public static void onEarned(AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AdvancementProfiles.record(player, event.getAdvancement());
    }

    @SubscribeEvent
    public static void onProgress(AdvancementProgressEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The last argument is true for a grant and false for the other progress type, a
            // revoke.
            AdvancementProfiles.recordProgress(player, event.getAdvancement(), event.getAdvancementProgress(),
                event.getCriterionName(), event.getProgressType() == ProgressType.GRANT);
        }
    }

    /** Moves each online player's tree to the new difficulty's profile, so later earns file under it. */
    @SubscribeEvent
    public static void onDifficultyChange(DifficultyChangeEvent event) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Without a running server there is no player list to walk, so nothing is swapped.
        if (server == null) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Passes the key the tree is filed under now, then the key the new difficulty selects,
            // in that order.
            AdvancementProfiles.swap(player, AdvancementProfiles.treeKey(player), AdvancementProfiles.currentKey(player));
        }
    }

    /** Credits {@code biomes} to Terra Omnia, if loaded: awards each biome's criterion. */
    public static void recordLifetimeBiomes(ServerPlayer player, Collection<ResourceLocation> biomes) {
        AdvancementHolder terraOmnia = player.getServer().getAdvancements().get(TerraOmnia.ID);
        // Null means no advancement with Terra Omnia's id is loaded, so there is nothing to award.
        if (terraOmnia == null) return;
        // Each biome's full id string is the criterion name, so a biome without a matching
        // criterion awards nothing.
        biomes.forEach(biome -> player.getAdvancements().award(terraOmnia, biome.toString()));
    }
}

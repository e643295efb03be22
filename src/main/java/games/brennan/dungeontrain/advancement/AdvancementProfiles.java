package games.brennan.dungeontrain.advancement;

import com.mojang.logging.LogUtils;

import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.cheat.RunIntegrity;
import games.brennan.dungeontrain.config.DungeonTrainConfig;
import games.brennan.dungeontrain.player.DifficultyPartition;
import games.brennan.dungeontrain.registry.ModDataAttachments;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;

import org.slf4j.Logger;

/**
 * Host-side orchestration for {@linkplain DifficultyPartition per-difficulty advancement
 * trees}: records an earned advancement into the {@linkplain GlobalAchievementStore profile
 * store} when it's granted, replays a profile's store onto a player's tree, and swaps the
 * whole tree when a player moves between difficulty profiles.
 *
 * <p>Only advancements with a {@code display} block are tracked; advancements without one
 * are never persisted.</p>
 *
 * <p>Replays always run with the announce-advancements game rule forced off and Discord
 * announcements suppressed, so restored advancements produce no chat message.</p>
 *
 * @see GlobalAchievementStore
 * @see GlobalCriteriaProgress
 */
public final class AdvancementProfiles {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** True while stored advancements are being applied silently. {@link #record} short-circuits. */
    private static volatile boolean replaying = false;

    /**
     * True while {@link #clearProfile} strips a stale tree's progress. Each revoke reaches
     * {@link #recordProgress}, which must neither record nor un-record criteria during the clear.
     */
    private static volatile boolean clearing = false;

    /** True while {@link #replay} applies the previously-earned set into the player's live tree. */
    private static volatile boolean restoringEarned = false;

    private AdvancementProfiles() {}

    /** True while stored advancement criteria are being applied back onto a player's tree. */
    public static boolean isReplaying() {
        return replaying;
    }

    /** True while {@link #replay} is restoring previously-earned advancements into the live tree. */
    public static boolean isRestoringEarned() {
        return restoringEarned;
    }

    /**
     * True if {@code holder} is one we persist into its partition. Only advancements with a
     * display block qualify.
     */
    public static boolean shouldPersist(AdvancementHolder holder) {
        return holder.value().display().isPresent();
    }

    /**
     * The profile key the player's <em>current</em> level maps to when
     * {@link DungeonTrainConfig#getDifficultyIsolatedStash()} is on; otherwise
     * {@link DifficultyPartition#LEGACY_KEY}.
     */
    public static String currentKey(ServerPlayer player) {
        // With isolation off, every world shares the legacy profile, so swapping between worlds
        // never changes the tree.
        return DungeonTrainConfig.getDifficultyIsolatedStash()
            ? DifficultyPartition.keyFor(player.level())
            : DifficultyPartition.LEGACY_KEY;
    }

    /**
     * The partition a <em>new</em> grant belongs to: the {@code "shared"} bucket for
     * {@linkplain GlobalAchievementStore#isShared shared} advancements, otherwise the
     * player's current profile.
     */
    public static String partitionFor(ServerPlayer player, ResourceLocation id) {
        return GlobalAchievementStore.isShared(id) ? "shared" : currentKey(player);
    }

    /**
     * The difficulty partition {@code player}'s advancement tree currently mirrors, as stored
     * in the player's data attachment. Falls back to {@link DifficultyPartition#LEGACY_KEY}
     * when none has been stored.
     */
    public static String treeKey(ServerPlayer player) {
        String key = player.getData(ModDataAttachments.ADVANCEMENT_PARTITION.get());
        // An empty stored value reads as the legacy key, which treats players with no saved
        // partition as being on the legacy profile.
        return key.isEmpty() ? DifficultyPartition.LEGACY_KEY : key;
    }

    /**
     * Called when a player earns an advancement. Writes the grant to its
     * {@linkplain #partitionFor partition} if it's persistable, not vetoed by
     * {@link RunIntegrity}, and we're not mid-replay; no-ops otherwise.
     *
     * @return {@code true} if the advancement was recorded, {@code false} if it was a no-op
     */
    public static boolean record(ServerPlayer player, AdvancementHolder advancement) {
        // Grants made during a replay came from the store, so recording them again would only
        // duplicate entries.
        if (replaying) return false;
        if (!shouldPersist(advancement)) return false;
        if (!RunIntegrity.persistsAdvancement(player, advancement)) return false;
        return GlobalAchievementStore.append(player.getUUID(), partitionFor(player, advancement.id()), advancement.id());
    }

    /**
     * Aligns a player's advancement tree with the difficulty profile their world is on. If the
     * tree mirrors a different profile, it is swapped; either way the current key is stored
     * as the tree's partition.
     */
    public static void alignOnLogin(ServerPlayer player) {
        String from = treeKey(player);
        String to = currentKey(player);
        // Nothing is swapped when the tree already matches, but the key is still written below. A
        // missing attachment, read as the legacy key, is then stored explicitly.
        if (!from.equals(to)) {
            LOGGER.info("[DungeonTrain] Advancement tree for {} mirrors the {} profile but the world is {} — swapping",
                player.getName().getString(), from, to);
            swapTree(player, from, to);
        }
        player.setData(ModDataAttachments.ADVANCEMENT_PARTITION.get(), to);
    }

    /**
     * Absorbs every persistable advancement already earned in {@code player}'s current tree
     * into the store under {@code profileKey}, or under {@code "shared"} for shared ones.
     * Linked advancements and those vetoed by {@link RunIntegrity} are skipped.
     */
    public static void absorb(ServerPlayer player, String profileKey) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        Set<ResourceLocation> profile = new LinkedHashSet<>();
        Set<ResourceLocation> shared = new LinkedHashSet<>();
        for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
            // Linked advancements are never absorbed; TabGateways.sync in swap re-evaluates them
            // instead.
            if (!shouldPersist(holder) || TabGateways.isLinked(holder.id())) continue;
            if (!RunIntegrity.persistsAdvancement(player, holder)) continue;
            if (!player.getAdvancements().getOrStartProgress(holder).isDone()) continue;
            (GlobalAchievementStore.isShared(holder.id()) ? shared : profile).add(holder.id());
        }
        UUID uuid = player.getUUID();
        // Both buckets are written even when one set is empty; added is their combined count of
        // new ids.
        int added = GlobalAchievementStore.appendAll(uuid, profileKey, profile)
            + GlobalAchievementStore.appendAll(uuid, "shared", shared);
        if (added > 0) {
            LOGGER.info("[DungeonTrain] Absorbed {} already-earned advancement(s) into the {} profile for {}",
                added, profileKey, player.getName().getString());
        }
    }

    /**
     * Applies every advancement persisted for {@code profileKey} and for {@code "shared"}
     * onto {@code player}'s advancement tree, silently.
     */
    public static void replay(ServerPlayer player, String profileKey) {
        Set<ResourceLocation> granted = new LinkedHashSet<>(GlobalAchievementStore.read(player.getUUID(), profileKey));
        granted.addAll(GlobalAchievementStore.read(player.getUUID(), "shared"));
        // An empty store returns before the server lookup, so a player with nothing saved never
        // touches the game rule.
        if (granted.isEmpty()) return;
        MinecraftServer server = player.getServer();
        if (server == null) return;
        ServerAdvancementManager mgr = server.getAdvancements();

        // Saved and restored rather than cleared, so a nested replay keeps restoringEarned true
        // for the outer call.
        boolean wasRestoring = restoringEarned;
        restoringEarned = true;
        // A one-element array because the lambda can only capture effectively-final locals but
        // must count awards.
        int[] replayed = {0};
        try {
            silently(server, () -> {
                for (ResourceLocation id : granted) {
                    AdvancementHolder holder = mgr.get(id);
                    if (holder == null) {
                        // Stored id no longer registered; it is left in the store.
                        LOGGER.warn("[DungeonTrain] Globally-granted advancement {} not in registry — skipping", id);
                        continue;
                    }
                    for (String key : holder.value().criteria().keySet()) {
                        // award returns true only for a criterion that was not already held.
                        // Criteria the tree already holds are not counted, and replaying the same
                        // profile twice adds nothing.
                        if (player.getAdvancements().award(holder, key)) {
                            replayed[0]++;
                        }
                    }
                }
            });
        } finally {
            restoringEarned = wasRestoring;
        }
        if (replayed[0] > 0) {
            LOGGER.info("[DungeonTrain] Replayed {} criteria from the {} profile for {} (silent)",
                replayed[0], profileKey, player.getName().getString());
        }
    }

    /**
     * Logout reconcile: removes from the tree's profile bucket and from {@code "shared"}
     * every stored advancement that is registered but no longer done in the player's tree.
     */
    public static void reconcileRevokes(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        int removed = reconcile(player, server.getAdvancements(), treeKey(player));
        removed += reconcile(player, server.getAdvancements(), "shared");
        if (removed > 0) {
            LOGGER.info("[DungeonTrain] Logout reconcile: removed {} revoked advancement(s) from the store for {}",
                removed, player.getName().getString());
        }
    }

    /**
     * Reconciles one {@code bucket} against the player's live tree: a stored id that is
     * registered but not done in the tree is removed. Ids missing from the registry are kept.
     * Returns the number of ids removed.
     */
    private static int reconcile(ServerPlayer player, ServerAdvancementManager mgr, String bucket) {
        UUID uuid = player.getUUID();
        int removed = 0;
        for (ResourceLocation id : GlobalAchievementStore.read(uuid, bucket)) {
            AdvancementHolder holder = mgr.get(id);
            // Ids missing from the registry are skipped, not removed. Data from advancements that
            // are not loaded survives a logout.
            if (holder == null || player.getAdvancements().getOrStartProgress(holder).isDone()) {
                continue;
            }
            // Only successful removals are counted, so the logged total can be lower than the
            // number of candidates.
            if (GlobalAchievementStore.remove(uuid, bucket, id)) {
                removed++;
            }
        }
        return removed;
    }

    /**
     * True if {@code holder}'s criterion progress is mirrored into the
     * {@linkplain GlobalCriteriaProgress criteria side-store}: persistable advancements with
     * more than one criterion that are not linked.
     */
    static boolean tracksCriteria(AdvancementHolder holder) {
        // Single-criterion advancements are skipped. Their only progress is done or not done, and
        // the achievement store covers that.
        return shouldPersist(holder)
            && holder.value().criteria().size() > 1
            && !TabGateways.isLinked(holder.id());
    }

    /**
     * Mirrors an advancement's criterion progress into the
     * {@linkplain GlobalCriteriaProgress criteria side-store} after {@code criterion} changed
     * to {@code granted}:
     * <ul>
     *   <li><b>complete</b> → drop the advancement's whole entry;</li>
     *   <li><b>partial</b> → add the held criteria;</li>
     *   <li><b>revoked</b> → remove this criterion.</li>
     * </ul>
     * Additions and whole-entry removals only happen for grants {@link RunIntegrity} lets
     * persist. No-ops mid-replay, mid-clear, and for entries {@link #tracksCriteria} rejects.
     */
    public static void recordProgress(ServerPlayer player, AdvancementHolder holder,
                                      AdvancementProgress progress, String criterion, boolean granted) {
        // Both flags mute this method. Replay awards and clear revokes are store-driven, and
        // mirroring them would write the store into itself or erase it.
        if (replaying || clearing) return;
        if (!tracksCriteria(holder)) return;
        UUID uuid = player.getUUID();
        String partition = partitionFor(player, holder.id());
        boolean persists = RunIntegrity.persistsAdvancement(player, holder);
        // A done advancement is held in the achievement store, so its partial criteria entry is
        // dropped. A run that RunIntegrity vetoes leaves any stored partial entry untouched.
        if (progress.isDone()) {
            if (persists) {
                GlobalCriteriaProgress.removeAdvancement(uuid, partition, holder.id());
            }
            return;
        }
        // addAll receives every held criterion, not just the changed one. A missed earlier update
        // is filled in on the next change.
        if (persists) {
            GlobalCriteriaProgress.addAll(uuid, partition, holder.id(), completedCriteria(progress));
        }
        // Removal on revoke ignores persists. A revoked criterion leaves the store even when the
        // run may not add to it.
        if (!granted) {
            GlobalCriteriaProgress.removeCriterion(uuid, partition, holder.id(), criterion);
        }
    }

    /**
     * Seeds {@code profileKey}'s criteria bucket (or {@code "shared"} for shared advancements)
     * from the in-progress criteria in {@code player}'s tree. Done advancements and those
     * vetoed by {@link RunIntegrity} are skipped.
     */
    public static void absorbCriteria(ServerPlayer player, String profileKey) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        UUID uuid = player.getUUID();
        int added = 0;
        for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
            if (!tracksCriteria(holder)) continue;
            if (!RunIntegrity.persistsAdvancement(player, holder)) continue;
            AdvancementProgress progress = player.getAdvancements().getOrStartProgress(holder);
            // A done tree entry belongs in the achievement store (absorb), never in criteria.
            if (progress.isDone()) continue;
            List<String> held = completedCriteria(progress);
            // Untouched advancements are skipped so the bucket gains no empty entries.
            if (held.isEmpty()) continue;
            String partition = GlobalAchievementStore.isShared(holder.id())
                ? "shared" : profileKey;
            added += GlobalCriteriaProgress.addAll(uuid, partition, holder.id(), held);
        }
        if (added > 0) {
            LOGGER.info("[DungeonTrain] Absorbed {} in-progress criteria into the {} profile for {}",
                added, profileKey, player.getName().getString());
        }
    }

    /**
     * Re-applies the stored criteria progress for {@code profileKey} (plus {@code "shared"}) onto
     * {@code player}'s tree, silently — the criteria counterpart to {@link #replay}.
     */
    public static void replayCriteria(ServerPlayer player, String profileKey) {
        MinecraftServer server = player.getServer();
        if (server == null) return;
        ServerAdvancementManager mgr = server.getAdvancements();
        UUID uuid = player.getUUID();
        int[] replayed = {0};
        // Store updates for completed advancements run after the silent award loop.
        List<Runnable> finished = new ArrayList<>();
        silently(server, () -> {
            for (String bucket : List.of(profileKey, "shared")) {
                var byAdvancement = GlobalCriteriaProgress.read(uuid, bucket);
                for (var entry : byAdvancement.entrySet()) {
                    AdvancementHolder holder = mgr.get(entry.getKey());
                    if (holder == null) continue;
                    for (String criterion : entry.getValue()) {
                        if (player.getAdvancements().award(holder, criterion)) {
                            replayed[0]++;
                        }
                    }
                    // Completed by the replay: move it from the criteria store to the achievement store.
                    if (player.getAdvancements().getOrStartProgress(holder).isDone()) {
                        ResourceLocation id = holder.id();
                        // Each deferred step appends the advancement to its own bucket, then drops
                        // its criteria entry. A replay that completes an advancement therefore
                        // leaves it stored once, as earned, and not also as partial progress.
                        finished.add(() -> {
                            GlobalAchievementStore.append(uuid, bucket, id);
                            GlobalCriteriaProgress.removeAdvancement(uuid, bucket, id);
                        });
                    }
                }
            }
        });
        // Runs only after silently() returns, so the announce rule and the replaying flag are
        // restored before the store moves an advancement from the criteria store to the
        // achievement store.
        finished.forEach(Runnable::run);
        if (replayed[0] > 0) {
            LOGGER.info("[DungeonTrain] Replayed {} in-progress criteria from the {} profile for {} (silent)",
                replayed[0], profileKey, player.getName().getString());
        }
    }

    /** The completed criteria names of {@code progress}. */
    private static List<String> completedCriteria(AdvancementProgress progress) {
        List<String> held = new ArrayList<>();
        progress.getCompletedCriteria().forEach(held::add);
        return held;
    }

    /**
     * Moves {@code player}'s live tree from {@code from} to {@code to}: swaps the tree, marks
     * the player as on {@code to}, silently re-checks tab gateways and completion
     * advancements, refreshes dependent state, then
     * {@link PlayerAdvancements#save saves} and {@link PlayerAdvancements#reload reloads}
     * the player's advancements.
     */
    public static void swap(ServerPlayer player, String from, String to) {
        MinecraftServer server = player.getServer();
        // Swapping a profile onto itself would absorb, clear and replay the same data, so it is
        // skipped.
        if (server == null || from.equals(to)) return;
        swapTree(player, from, to);
        // Stored before the gateway and completion checks, so whatever they grant is recorded
        // under the new profile.
        player.setData(ModDataAttachments.ADVANCEMENT_PARTITION.get(), to);
        silently(server, () -> {
            TabGateways.sync(player);
            TabCompleteAdvancements.checkAndGrant(player);
            CompletionistAdvancement.checkAndGrant(player);
        });
        // Run outside silently(). These are refreshes, not awards, and do not need announcements
        // suppressed.
        StartAgainAdvancement.refreshCommandTree(player);
        LifeDisqualification.sync(player);
        PlayerAdvancements advancements = player.getAdvancements();
        // Save before reload, so the reload reads back the swapped tree and not the file from
        // before the swap.
        advancements.save();
        advancements.reload(server.getAdvancements());
    }

    /**
     * Absorbs {@code player}'s current tree into {@code from}'s buckets, clears it, then
     * silently replays {@code to}'s buckets.
     */
    private static void swapTree(ServerPlayer player, String from, String to) {
        // The order matters. The old tree must be saved into the from buckets before clearProfile
        // revokes it, or progress made since the last record would be lost. The replays come last,
        // so the cleared tree only gets the target profile's entries.
        absorb(player, from);
        absorbCriteria(player, from);
        // Keep recordProgress from mirroring the revokes made by the clear.
        clearing = true;
        int cleared;
        try {
            cleared = clearProfile(player);
        } finally {
            // Reset in finally, so a failing clear cannot leave recordProgress muted for the rest
            // of the session.
            clearing = false;
        }
        // replay runs while clearing is already false, but the replaying flag set by silently()
        // still stops record and recordProgress from writing the restored grants back.
        replay(player, to);
        replayCriteria(player, to);
        LOGGER.info("[DungeonTrain] Advancement profile {} → {} for {} ({} cleared)",
            from, to, player.getName().getString(), cleared);
    }

    /**
     * Revokes every criterion of the persistable, non-shared, non-linked, non-root
     * advancements in {@code player}'s live tree. Returns how many advancements lost at
     * least one criterion.
     */
    private static int clearProfile(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server == null) return 0;
        PlayerAdvancements advancements = player.getAdvancements();
        int cleared = 0;
        for (AdvancementHolder holder : server.getAdvancements().getAllAdvancements()) {
            if (!shouldPersist(holder)) continue;
            // Shared advancements belong to every profile, so a swap keeps them in the live tree.
            if (GlobalAchievementStore.isShared(holder.id())) continue;
            if (TabGateways.isLinked(holder.id())) continue;
            // Root advancements are left alone.
            if (holder.value().parent().isEmpty()) continue;
            boolean any = false;
            for (String criterion : holder.value().criteria().keySet()) {
                // The loop keeps revoking after the first success so every criterion is cleared;
                // any only decides whether this advancement counts.
                any |= advancements.revoke(holder, criterion);
            }
            if (any) cleared++;
        }
        return cleared;
    }

    /**
     * Runs {@code awards} with the announce-advancements game rule forced off, then
     * restores it (only if it was on). Re-entrancy-safe via a save/restore of
     * {@link #replaying}: a nested call leaves the rule untouched because the outer call
     * already turned it off.
     */
    private static void silently(MinecraftServer server, Runnable awards) {
        GameRules.BooleanValue announce = server.getGameRules().getRule(GameRules.RULE_ANNOUNCE_ADVANCEMENTS);
        boolean wasAnnouncing = announce.get();
        // The rule is only switched and restored when it was on. An inner nested call sees it
        // already off, so it never turns it back on early.
        if (wasAnnouncing) {
            announce.set(false, server);
        }
        // The old value is saved and restored, not set to false. A nested silently() call
        // therefore leaves replaying true until the outermost call ends.
        boolean wasReplaying = replaying;
        replaying = true;
        try {
            // Replayed advancements are not fresh Discord events.
            DiscordService.runWithAdvancementAnnounceSuppressed(awards);
        } finally {
            replaying = wasReplaying;
            if (wasAnnouncing) {
                // Restored in finally, so a failing award loop cannot leave announcements off
                // server-wide.
                announce.set(true, server);
            }
        }
    }
}

/*
 * Checks that advancements are recorded per difficulty profile and that the player's tree is
 * swapped when the profile changes. Each award goes through the player's own tree, and the test
 * then reads GlobalAchievementStore and GlobalCriteriaProgress directly, by player id and a
 * profile key ("normal", "hard", "shared"). The tree's current contents are compared through held.
 * Every test logs in before it awards, because a profile is only chosen at login or on a
 * difficulty change while online. The tests also check that swapping trees adds no chat or Discord
 * announcements and leaves the announce gamerule on.
 */
package games.brennan.dungeontrain.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;

import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.config.DungeonTrainConfig;
import java.util.*;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

class AdvancementProfilesTest {
    /**
     * A fresh random id for each test instance keeps the records one test writes into the id-keyed
     * stores apart from any other test's.
     */
    private final UUID id = UUID.randomUUID();
    private final AdvancementFixture world = new AdvancementFixture(id);
    /**
     * The tree is fetched once and reused after each login, so a profile swap must change the
     * contents of this same object.
     */
    private final PlayerAdvancements tree = world.player.getAdvancements();
    private final AdvancementHolder ride = world.add("dungeontrain:ride", true, "ride");
    /**
     * Multi has three criteria, so awarding one of them is partial progress that lands in
     * GlobalCriteriaProgress and not in the achievement store.
     */
    private final AdvancementHolder multi = world.add("dungeontrain:multi", true, "x", "y", "z");

    /**
     * Maps each holder to the criteria the player now holds for it, so one assertEquals covers
     * several advancements.
     */
    private List<?> held(AdvancementHolder... holders) {
        return Arrays.stream(holders).map(world::held).toList();
    }

    @Test
    void earnsAreRecordedByProfileAndLoginSwapsTreesSilentlyBothWays() {
        AdvancementHolder stone = world.add("minecraft:story/mine_stone", true, "stone");
        world.login(Difficulty.NORMAL);
        tree.award(ride, "ride");
        tree.award(stone, "stone");
        tree.award(multi, "x");
        tree.award(world.add("dungeontrain:hidden", false, "h"), "h");
        // Ride, complete at NORMAL, goes under "normal", and the minecraft-namespaced stone goes
        // under "shared". The advancement added with false shows up in neither set.
        assertEquals(Set.of(ride.id()), GlobalAchievementStore.read(id, "normal"));
        assertEquals(Set.of(stone.id()), GlobalAchievementStore.read(id, "shared"));
        assertEquals(Map.of(multi.id(), Set.of("x")), GlobalCriteriaProgress.read(id, "normal"));
        // Snapshot of chat and Discord counts after the earns, so that later swaps can be shown to
        // be silent.
        List<Integer> announced = List.of(world.player.messages.size(), DiscordService.announced.size());

        world.login(Difficulty.HARD);
        // At HARD the normal-only ride and multi progress are gone, but the shared stone stays.
        assertEquals(List.of(List.of(), List.of("stone"), List.of()), held(ride, stone, multi));
        tree.award(multi, "x");
        world.login(Difficulty.NORMAL);
        // Back at NORMAL, ride and multi's "x" come back from the stores.
        assertEquals(List.of(List.of("ride"), List.of("x")), held(ride, multi));
        // Both profiles hold multi's "x": clearing normal's must not un-record hard's.
        world.login(Difficulty.HARD);
        assertEquals(List.of(List.of(), List.of("x")), held(ride, multi));
        // None of the four logins sent a message or a Discord announcement.
        assertEquals(announced, List.of(world.player.messages.size(), DiscordService.announced.size()));
        // The announce rule is still true after the swaps, so it was not left switched off.
        assertEquals(true, world.server.getGameRules().getRule(GameRules.RULE_ANNOUNCE_ADVANCEMENTS).get());
    }

    @Test
    void difficultyChangeWhileOnlineSwapsTheTreeUnlessIsolationIsOff() {
        AdvancementHolder deep = world.add("dungeontrain:deep", true, "dive");
        world.login(Difficulty.NORMAL);
        tree.award(ride, "ride");
        List<Integer> announced = List.of(world.player.messages.size(), DiscordService.announced.size());
        // Changing difficulty while online swaps the tree without a relog.
        world.server.setDifficulty(Difficulty.HARD, true);
        assertEquals(List.of(List.of(), List.of()), held(ride, deep));
        tree.award(deep, "dive");
        assertEquals(List.of(Set.of(ride.id()), Set.of(deep.id())),
            List.of(GlobalAchievementStore.read(id, "normal"), GlobalAchievementStore.read(id, "hard")));
        world.server.setDifficulty(Difficulty.NORMAL, true);
        assertEquals(List.of(List.of("ride"), List.of()), held(ride, deep));
        // Exactly one more message and one more Discord post: the deep earn at HARD. The two
        // difficulty swaps add none.
        assertEquals(List.of(announced.get(0) + 1, announced.get(1) + 1),
            List.of(world.player.messages.size(), DiscordService.announced.size()));

        // Sets every config value to false, which turns isolation off. The cast assumes every
        // value in the spec is a BooleanValue.
        DungeonTrainConfig.SPEC.values().forEach(v -> ((ModConfigSpec.BooleanValue) v).set(false));
        world.login(Difficulty.NORMAL);
        tree.award(deep, "dive");
        world.server.setDifficulty(Difficulty.HARD, true);
        // With isolation off, the difficulty change keeps "dive", and the tree key is the single
        // "legacy" one.
        assertEquals(List.of(List.of("dive"), "legacy"), List.of(world.held(deep), AdvancementProfiles.treeKey(world.player)));
    }

    @Test
    void logoutDropsRevokedAdvancementsButKeepsUnregisteredIds() {
        // An id with no registered advancement behind it.
        ResourceLocation retired = ResourceLocation.parse("dungeontrain:retired");
        world.login(Difficulty.NORMAL);
        tree.award(ride, "ride");
        GlobalAchievementStore.append(id, "normal", retired);
        tree.revoke(ride, "ride");
        // Relogging drops ride, whose revoke the tree now reflects, but keeps the retired id
        // because nothing is registered to contradict it.
        world.login(Difficulty.NORMAL);
        assertEquals(Set.of(retired), GlobalAchievementStore.read(id, "normal"));
    }

    @Test
    void cheatedRunPersistsNothing() {
        // Permission level 2 marks this run as cheated.
        world.player.setPermissionLevel(2);
        world.login(Difficulty.NORMAL);
        tree.award(ride, "ride");
        tree.award(multi, "y");
        // Neither the full earn nor the partial criterion is written anywhere.
        assertEquals(List.of(Set.of(), Map.of()),
            List.of(GlobalAchievementStore.read(id, "normal"), GlobalCriteriaProgress.read(id, "normal")));
    }
}

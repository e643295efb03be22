// The host's part for advancement profiles and the photo credit: the world's difficulty changes
// between logins and once while the player is online; prints the tree, the stored profiles and the
// announcements made so far.
package host;

import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.advancement.GlobalAchievementStore;
import games.brennan.dungeontrain.compat.photo.GlobalPhotoProgress;
import games.brennan.dungeontrain.config.DungeonTrainConfig;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Builds a small advancement tree whose criteria are all minecraft:impossible, so only explicit
 * award calls complete them. The player is then logged out and back in around difficulty changes,
 * with a line printed after each step.
 */
final class AdvancementsRun {
    static void run(HostExample host) {
        // Every spec value is cast to BooleanValue. Any non-boolean entry in
        // DungeonTrainConfig.SPEC would throw ClassCastException here.
        DungeonTrainConfig.SPEC.values().forEach(v -> ((ModConfigSpec.BooleanValue) v).set(true));
        // Registers DiscordService's static listeners on the bus; print() later reads its
        // announced list to count posts.
        NeoForge.EVENT_BUS.register(DiscordService.class);
        var ride = add(host, "dungeontrain:first_ride", "ride");
        var stone = add(host, "minecraft:story/mine_stone", "stone");
        var night = add(host, "dungeontrain:night_ride", "ride");
        // terra_omnia gets one criterion per biome id. The biomes registered below parse without a
        // namespace, so plains becomes minecraft:plains and matches those criteria.
        add(host, "dungeontrain:terra_omnia", "minecraft:plains", "minecraft:desert", "minecraft:jungle");
        for (String b : List.of("plains", "desert", "jungle")) {
            host.server.registryAccess().registryOrThrow(Registries.BIOME).register(ResourceLocation.parse(b), new Biome());
        }
        // The world-local photo tag holds plains only, while the global tally merged below adds
        // desert as photographed in another world.
        CompoundTag worldBiomes = new CompoundTag();
        worldBiomes.putBoolean("minecraft:plains", true);
        host.player.getPersistentData().put("dungeontrain_photo_biomes", worldBiomes);
        GlobalPhotoProgress.merge(host.player.getUUID(), new GlobalPhotoProgress.Tally(Map.of(), Set.of("minecraft:desert"), false));
        login(host, Difficulty.NORMAL, "photographed plains here, desert elsewhere; login on normal");
        // The criterion name passed to award must match one given to add(): ride for first_ride
        // and stone for mine_stone.
        host.player.getAdvancements().award(ride, "ride");
        host.player.getAdvancements().award(stone, "stone");
        // Here the difficulty changes through the server while the player is online. login()
        // instead changes it while the player is logged out.
        host.server.setDifficulty(Difficulty.HARD, true);
        print(host, "earned two; difficulty set to hard while online");
        host.player.getAdvancements().award(night, "ride");
        print(host, "earned night_ride on hard");
        GlobalPhotoProgress.merge(host.player.getUUID(), new GlobalPhotoProgress.Tally(Map.of(), Set.of("minecraft:jungle"), false));
        login(host, Difficulty.NORMAL, "photographed jungle elsewhere; back on normal");
    }

    /**
     * A LinkedHashMap keeps the criteria in the order given. Every advancement gets
     * dungeontrain:root as parent and is added to the server's manager before its holder is
     * returned for awarding.
     */
    private static AdvancementHolder add(HostExample host, String id, String... criteria) {
        Map<String, Criterion<?>> named = new LinkedHashMap<>();
        for (String c : criteria) named.put(c, new Criterion<>("minecraft:impossible"));
        var h = new AdvancementHolder(ResourceLocation.parse(id), new Advancement(Optional.of(ResourceLocation.parse("dungeontrain:root")),
                Optional.of(new DisplayInfo(Component.literal(id), true)), named));
        host.server.getAdvancements().add(h);
        return h;
    }

    private static void login(HostExample host, Difficulty difficulty, String when) {
        // Logout is posted before the overworld's difficulty field is overwritten directly, and
        // login after it, so listeners see the change only across a fresh login.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(host.player));
        host.server.overworld().difficulty = difficulty;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
        print(host, when);
    }

    /** Prints the tree, the profiles stored for the player and the announcements made so far. */
    private static void print(HostExample host, String when) {
        // Each advancement prints its path followed by its completed criteria, then the stored
        // normal, hard and shared profiles, then the chat and Discord counts.
        System.out.print(when + ": tree holds");
        host.server.getAdvancements().getAllAdvancements().forEach(h -> System.out.print(" " + h.id().getPath()
                + host.player.getAdvancements().getOrStartProgress(h).getCompletedCriteria()));
        System.out.print("; stored");
        for (String profile : List.of("normal", "hard", "shared")) {
            System.out.print(" " + profile + GlobalAchievementStore.read(host.player.getUUID(), profile));
        }
        System.out.println("; chat lines " + host.player.messages.size() + ", Discord posts " + DiscordService.announced.size());
    }
}

// The host's part for advancement profiles and the photo credit: the world's difficulty changes
// between logins (as /difficulty would), the player earns and loses advancements, and logs in and
// out as the game would; prints the tree, the store and what was announced.
package host;

import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.advancement.GlobalAchievementStore;
import games.brennan.dungeontrain.compat.photo.GlobalPhotoProgress;
import games.brennan.dungeontrain.config.DungeonTrainConfig;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

final class AdvancementsRun {
    private AdvancementsRun() {}

    static void run(HostExample host) {
        DungeonTrainConfig.SPEC.values().forEach(v -> ((ModConfigSpec.BooleanValue) v).set(true));
        NeoForge.EVENT_BUS.register(DiscordService.class);
        for (String biome : new String[] {"plains", "desert", "jungle"}) {
            host.server.registryAccess().registryOrThrow(Registries.BIOME)
                    .register(ResourceLocation.withDefaultNamespace(biome), new Biome());
        }
        AdvancementHolder firstRide = add(host, "dungeontrain:first_ride", "dungeontrain:root", "ride");
        AdvancementHolder deepDive = add(host, "dungeontrain:deep_dive", "dungeontrain:root", "dive");
        AdvancementHolder root = add(host, "dungeontrain:root", null, "board");
        AdvancementHolder stone = add(host, "minecraft:story/mine_stone", null, "stone");
        add(host, "dungeontrain:terra_omnia", "dungeontrain:root", "minecraft:plains", "minecraft:desert", "minecraft:jungle");
        ServerPlayer p = host.player;
        CompoundTag worldBiomes = new CompoundTag();
        worldBiomes.putBoolean("minecraft:plains", true);
        p.getPersistentData().put("dungeontrain_photo_biomes", worldBiomes);
        GlobalPhotoProgress.merge(p.getUUID(), new GlobalPhotoProgress.Tally(Map.of(), Set.of("minecraft:desert"), false));

        login(host, Difficulty.NORMAL);
        System.out.println("photo credit on first login: " + terra(host));
        for (AdvancementHolder h : new AdvancementHolder[] {root, firstRide, stone}) p.getAdvancements().award(h, only(h));
        show(host, "earned on normal");
        logout(host);
        login(host, Difficulty.HARD);
        p.getAdvancements().award(deepDive, "dive");
        show(host, "logged in on hard, earned deep_dive");
        logout(host);
        login(host, Difficulty.NORMAL);
        show(host, "back on normal");
        p.getAdvancements().revoke(firstRide, "ride");
        logout(host);
        System.out.println("after revoking first_ride and logging out, normal profile stores "
                + GlobalAchievementStore.read(p.getUUID(), "normal"));

        GlobalPhotoProgress.merge(p.getUUID(), new GlobalPhotoProgress.Tally(Map.of(), Set.of("minecraft:jungle"), false));
        login(host, Difficulty.NORMAL);
        System.out.println("photo credit not run again (jungle photographed since): " + terra(host));
    }

    private static AdvancementHolder add(HostExample host, String id, String parent, String... criteria) {
        AdvancementHolder h = new AdvancementHolder(ResourceLocation.parse(id), new Advancement(
                Optional.ofNullable(parent).map(ResourceLocation::parse),
                Optional.of(new DisplayInfo(Component.literal(id), true)),
                Arrays.stream(criteria).collect(Collectors.toMap(c -> c, c -> new Criterion<>("minecraft:impossible")))));
        host.server.getAdvancements().add(h);
        return h;
    }

    private static String terra(HostExample host) {
        return "terra_omnia holds " + host.player.getAdvancements().getOrStartProgress(host.server.getAdvancements()
                .get(ResourceLocation.parse("dungeontrain:terra_omnia"))).getCompletedCriteria();
    }

    private static String only(AdvancementHolder h) {
        return h.value().criteria().keySet().iterator().next();
    }

    private static void login(HostExample host, Difficulty difficulty) {
        host.server.overworld().difficulty = difficulty;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host.player));
    }

    private static void logout(HostExample host) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(host.player));
    }

    private static void show(HostExample host, String when) {
        ServerPlayer p = host.player;
        System.out.println(when + ": tree holds " + host.server.getAdvancements().getAllAdvancements().stream()
                .filter(h -> p.getAdvancements().getOrStartProgress(h).isDone()).map(h -> h.id().toString()).toList()
                + "; chat lines " + p.messages.size() + ", Discord posts " + DiscordService.announced.size());
    }
}

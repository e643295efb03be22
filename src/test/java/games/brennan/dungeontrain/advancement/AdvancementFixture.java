/*
 * Sets up a server holding one player, then lets tests register advancements, replay a login at a
 * chosen difficulty and read which criteria the player has completed. The constructor must run
 * first, as every other method uses the server and player it makes.
 */
package games.brennan.dungeontrain.advancement;

import games.brennan.discordpresence.discord.DiscordService;
import games.brennan.dungeontrain.config.DungeonTrainConfig;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class AdvancementFixture {
    public final MinecraftServer server = new MinecraftServer();
    public final ServerPlayer player;

    public AdvancementFixture(UUID id) {
        ModLoader.load(Dist.CLIENT);
        NeoForge.EVENT_BUS.register(DiscordService.class);
        // The cast assumes every value in the config spec is a boolean; setting them all true
        // turns each option on for the tests.
        DungeonTrainConfig.SPEC.values().forEach(v -> ((ModConfigSpec.BooleanValue) v).set(true));
        player = new ServerPlayer(server, server.overworld(), "Alex", id);
        server.getPlayerList().getPlayers().add(player);
    }

    public AdvancementHolder add(String id, boolean display, String... criteria) {
        Map<String, Criterion<?>> named = new LinkedHashMap<>();
        for (String c : criteria) named.put(c, new Criterion<>("x"));
        // Every advancement gets dungeontrain:root as parent, and with display false the filter
        // empties the display info. Repeated criterion names collapse in the map, so add("a:b",
        // false, "c", "c") yields one criterion and no display.
        AdvancementHolder h = new AdvancementHolder(ResourceLocation.parse(id), new Advancement(Optional.of(ResourceLocation.parse("dungeontrain:root")),
            Optional.of(new DisplayInfo(Component.literal(id), true)).filter(d -> display), named));
        server.getAdvancements().add(h);
        return h;
    }

    public void login(Difficulty difficulty) {
        // Logging out before the difficulty changes means the login event that follows sees the
        // new difficulty.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.overworld().difficulty = difficulty;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public List<String> held(AdvancementHolder h) {
        return player.getAdvancements().getOrStartProgress(h).getCompletedCriteria();
    }
}

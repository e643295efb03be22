package games.brennan.dungeontrain.event;

import games.brennan.dungeontrain.DungeonTrain;
import games.brennan.dungeontrain.advancement.AdvancementProfiles;
import games.brennan.dungeontrain.advancement.TerraOmnia;

import java.util.Collection;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AdvancementEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Server-side achievement hooks: keeps the {@linkplain AdvancementProfiles advancement profiles}
 * in step with the game's advancement events and logins, and credits biomes to Terra Omnia.
 */
@EventBusSubscriber(modid = DungeonTrain.MOD_ID)
public final class AchievementEvents {

    private AchievementEvents() {}

    /** Aligns the joining player's tree with their world's profile. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AdvancementProfiles.alignOnLogin(player);
    }

    /** Drops from the store what the leaving player's tree no longer holds. */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AdvancementProfiles.reconcileRevokes(player);
    }

    /** Records an earned advancement into the player's profile. */
    @SubscribeEvent
    public static void onEarned(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) AdvancementProfiles.record(player, event.getAdvancement());
    }

    /** Mirrors a granted or revoked criterion into the criteria store. */
    @SubscribeEvent
    public static void onProgress(AdvancementEvent.AdvancementProgressEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            AdvancementProfiles.recordProgress(player, event.getAdvancement(), event.getAdvancementProgress(),
                event.getCriterionName(),
                event.getProgressType() == AdvancementEvent.AdvancementProgressEvent.ProgressType.GRANT);
        }
    }

    /**
     * Credits {@code biomes} to Terra Omnia: awards each biome's criterion. Biomes it has no
     * criterion for are left out, and nothing happens while Terra Omnia is not loaded.
     */
    public static void recordLifetimeBiomes(ServerPlayer player, Collection<ResourceLocation> biomes) {
        AdvancementHolder terraOmnia = player.getServer().getAdvancements().get(TerraOmnia.ID);
        if (terraOmnia == null) return;
        for (ResourceLocation biome : biomes) {
            player.getAdvancements().award(terraOmnia, biome.toString());
        }
    }
}

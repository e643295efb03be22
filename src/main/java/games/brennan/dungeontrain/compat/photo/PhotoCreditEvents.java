package games.brennan.dungeontrain.compat.photo;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Runs the {@linkplain PhotoBiomeRideCredit photographed-biome credit} on login. */
@EventBusSubscriber(modid = DungeonTrain.MOD_ID)
public final class PhotoCreditEvents {

    /** This world's photographed biomes: a compound in the player's persistent data keyed by biome id. */
    static final String WORLD_BIOMES_KEY = "dungeontrain_photo_biomes";

    private PhotoCreditEvents() {}

    /** Low priority, so the credit lands in the profile the login just aligned the tree to. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A player with no photographed biomes has no such compound; getCompound then yields
            // an empty one, so apply sees an empty key set.
            PhotoBiomeRideCredit.apply(player, player.getPersistentData().getCompound(WORLD_BIOMES_KEY).getAllKeys());
        }
    }
}

package games.brennan.dungeontrain.compat.photo;

import games.brennan.dungeontrain.DungeonTrain;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Runs the {@linkplain PhotoBiomeRideCredit photographed-biome credit} when a player joins. */
@EventBusSubscriber(modid = DungeonTrain.MOD_ID)
public final class PhotoCreditEvents {

    /**
     * This world's photographed biomes: a compound in the player's persistent data whose keys are
     * the biome ids, kept beside the credited flag so both belong to the same world.
     */
    static final String WORLD_BIOMES_KEY = "dungeontrain_photo_biomes";

    private PhotoCreditEvents() {}

    /**
     * Credits the joining player's photographed biomes. Low priority, so the tree is already aligned
     * to the world's profile and the credit is recorded there.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PhotoBiomeRideCredit.apply(player, player.getPersistentData().getCompound(WORLD_BIOMES_KEY).getAllKeys());
        }
    }
}

package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.cheat.RunIntegrity;

import net.minecraft.server.level.ServerPlayer;

/**
 * Marks a life whose run is cheated as disqualified: the player carries the {@value #TAG} tag
 * exactly while {@link RunIntegrity#isCheated} holds, so advancement predicates can exclude it.
 */
public final class LifeDisqualification {

    static final String TAG = "dungeontrain_disqualified";

    private LifeDisqualification() {}

    /** Adds or removes the disqualified tag to match {@code player}'s run. */
    public static void sync(ServerPlayer player) {
        if (RunIntegrity.isCheated(player)) {
            player.getTags().add(TAG);
        } else {
            player.getTags().remove(TAG);
        }
    }
}

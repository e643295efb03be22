package games.brennan.dungeontrain.advancement;

import games.brennan.dungeontrain.cheat.RunIntegrity;

import net.minecraft.server.level.ServerPlayer;

/** A life whose run is cheated is disqualified: its player carries the {@value #TAG} tag. */
public final class LifeDisqualification {

    static final String TAG = "dungeontrain_disqualified";

    private LifeDisqualification() {}

    /** Adds or removes the tag to match {@link RunIntegrity#isCheated}. */
    public static void sync(ServerPlayer player) {
        // The tag is set both ways, so a player whose run is no longer cheated loses it.
        if (RunIntegrity.isCheated(player)) player.getTags().add(TAG);
        else player.getTags().remove(TAG);
    }
}
